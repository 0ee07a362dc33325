/*
 * Wraps one code string in a public, mutable field set at construction.
 */
package com.melvitro.myfamily.model;

public class WxCodeEvent {
    public String code;

    public WxCodeEvent(String code) {
        this.code = code;
    }
}
