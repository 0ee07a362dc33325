// Stand-in for the Tencent IM service (not reachable here), part of the cloud platform's stand-in:
// the IM SDK stand-ins (com.tencent.imsdk.v2, com.tencent.qcloud.tim.uikit) talk to it in place of
// the service. It keeps the IM accounts (imUsers: userID, nickName, faceUrl, gender, the userSig the
// platform issued), the groups with their members (imGroups: groupID, members [{userID,
// customInfo}]) and the group messages (imMessages: groupID, userID, time yyyyMMddHHmmss UTC, text)
// in the cloud stand-in's state, so the seed gives them and the platform's routes read them.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImServer {
    private static ImServer current;
    private final CloudServer cloud;
    /** How many messages of each group ("userID/groupID") each user has read. */
    private final Map<String, Integer> read = new HashMap<>();

    private ImServer(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** The running cloud stand-in's IM service. */
    public static ImServer get() {
        return current;
    }

    static void start(CloudServer cloud) {
        current = new ImServer(cloud);
    }

    /** Makes (or renames) the user's IM account and issues it a new signature. */
    String sign(String userId, String nickName) {
        synchronized (cloud) {
            JsonObject user = user(userId);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userID", userId);
                cloud.list("imUsers").add(user);
            }
            user.addProperty("nickName", nickName);
            user.addProperty("userSig", cloud.newToken());
            return Routes.str(user, "userSig");
        }
    }

    /** Whether the signature is the one last issued to this user. */
    public boolean login(String userId, String userSig) {
        synchronized (cloud) {
            JsonObject user = user(userId);
            return user != null && userSig != null && userSig.equals(Routes.str(user, "userSig"));
        }
    }

    /** The accounts of these ids that exist. */
    public List<JsonObject> users(List<String> userIds) {
        synchronized (cloud) {
            List<JsonObject> found = new ArrayList<>();
            for (String id : userIds) {
                if (user(id) != null) {
                    found.add(user(id));
                }
            }
            return found;
        }
    }

    private JsonObject user(String userId) {
        return find("imUsers", "userID", userId);
    }

    /** The ids of the groups the user is a member of. */
    public List<String> groupsOf(String userId) {
        synchronized (cloud) {
            List<String> groups = new ArrayList<>();
            for (JsonElement g : cloud.list("imGroups")) {
                if (member(Routes.str(g.getAsJsonObject(), "groupID"), userId) != null) {
                    groups.add(Routes.str(g.getAsJsonObject(), "groupID"));
                }
            }
            return groups;
        }
    }

    /** The user's member entry in the group ({userID, customInfo}), or null. */
    public JsonObject member(String groupId, String userId) {
        synchronized (cloud) {
            JsonObject group = find("imGroups", "groupID", groupId);
            if (group != null && group.has("members")) {
                for (JsonElement m : group.getAsJsonArray("members")) {
                    if (Routes.str(m.getAsJsonObject(), "userID").equals(userId)) {
                        return m.getAsJsonObject();
                    }
                }
            }
            return null;
        }
    }

    /** The group's messages, oldest first. */
    public List<JsonObject> messages(String groupId) {
        synchronized (cloud) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : cloud.list("imMessages")) {
                if (Routes.str(e.getAsJsonObject(), "groupID").equals(groupId)) {
                    found.add(e.getAsJsonObject());
                }
            }
            return found;
        }
    }

    /** A member's text message to the group; false for someone outside it. */
    public boolean send(String groupId, String userId, String text) {
        synchronized (cloud) {
            if (member(groupId, userId) == null) {
                return false;
            }
            JsonObject message = new JsonObject();
            message.addProperty("groupID", groupId);
            message.addProperty("userID", userId);
            message.addProperty("time", Routes.compact(System.currentTimeMillis()));
            message.addProperty("text", text);
            cloud.list("imMessages").add(message);
            markRead(groupId, userId);
            return true;
        }
    }

    /** Messages of the group from others that the user has not read. */
    public int unread(String groupId, String userId) {
        synchronized (cloud) {
            List<JsonObject> all = messages(groupId);
            int unread = 0;
            for (int i = read.getOrDefault(userId + "/" + groupId, 0); i < all.size(); i++) {
                unread += userId.equals(Routes.str(all.get(i), "userID")) ? 0 : 1;
            }
            return unread;
        }
    }

    public void markRead(String groupId, String userId) {
        synchronized (cloud) {
            read.put(userId + "/" + groupId, messages(groupId).size());
        }
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : cloud.list(list)) {
            if (Routes.str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
