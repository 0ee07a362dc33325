// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, whose login needs its native library):
// group lookups, answered by the IM service stand-in (standin.ImServer).
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ImServer;

public class V2TIMGroupManager {

    V2TIMGroupManager() {
    }

    /** The members among userIDList, with their custom fields; fails while nobody is logged in. */
    public void getGroupMembersInfo(final String groupID, final List<String> userIDList,
                                    final V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        V2TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (!V2TIMManager.getInstance().loggedIn(callback)) {
                    return;
                }
                List<V2TIMGroupMemberFullInfo> found = new ArrayList<>();
                for (String userID : userIDList) {
                    JsonObject member = ImServer.get().member(groupID, userID);
                    if (member == null) {
                        continue;
                    }
                    Map<String, byte[]> custom = new HashMap<>();
                    if (member.has("customInfo")) {
                        for (Map.Entry<String, JsonElement> e : member.getAsJsonObject("customInfo").entrySet()) {
                            custom.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    found.add(new V2TIMGroupMemberFullInfo(custom));
                }
                callback.onSuccess(found);
            }
        });
    }
}
