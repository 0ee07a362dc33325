// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, whose login needs its native library):
// a group member, with the custom fields the group keeps for it.
package com.tencent.imsdk.v2;

import java.util.Map;

public class V2TIMGroupMemberFullInfo {
    private final Map<String, byte[]> customInfo;

    V2TIMGroupMemberFullInfo(Map<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
