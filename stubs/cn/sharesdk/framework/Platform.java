// Stand-in for Mob ShareSDK (cn.sharesdk, not served): a share target.
package cn.sharesdk.framework;

/** The only target here is Android's own share sheet. */
public class Platform {

    public Platform() {
    }
}
