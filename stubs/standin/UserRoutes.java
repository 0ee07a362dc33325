// Part of the cloud platform's stand-in (see CloudServer): the signed-in user's profile and feedback.
// Answers GET /api/user/ (the profile), PUT /api/user/{account} (changed fields kept, the password
// too, so that login takes the new one); GET and POST /api/suggest/ (the user's feedback, kept in the
// state list "suggests"), GET /api/suggest/replay/ (how many have a reply not read yet), GET
// /api/suggest/replayDetail/?sugId (the conversation, list "suggestReplies"), POST
// /api/suggest/suggestionSon/{id}/ (a follow-up) and POST /api/suggest/{account}/{id}/ (closes it).
// The platform's answer to new feedback is the first of the seed's "suggestAnswers" [{suggest, pic}].
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.compact;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserRoutes {
    private static final String[] PROFILE = {"name", "phone", "avatar", "birthday", "addr"};

    private UserRoutes() {
    }

    static void install(CloudServer s) {
        s.route("GET", "/api/user", r -> ok(profile(Routes.user(s, r.account))));
        s.route("PUT", "/api/user/{account}", r -> {
            if (!r.var(0).equals(r.account)) {
                return reply(403, "无权修改该用户", null);
            }
            JsonObject user = Routes.user(s, r.account);
            JsonObject body = r.json().getAsJsonObject();
            for (String key : new String[]{"name", "avatar", "birthday", "addr", "passwd"}) {
                if (body.has(key)) {
                    user.add(key, body.get(key));
                }
            }
            return ok(profile(user));
        });
        s.route("GET", "/api/suggest", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("suggests")) {
                if (r.account.equals(str(e.getAsJsonObject(), "account"))) {
                    mine.add(e);
                }
            }
            return ok(mine);
        });
        s.route("POST", "/api/suggest", r -> {
            JsonObject suggest = r.json().getAsJsonObject();
            suggest.addProperty("id", s.list("suggests").size() + 1);
            suggest.addProperty("account", r.account);
            suggest.addProperty("pic", fileNames(str(suggest, "pic")));
            suggest.addProperty("created", compact(System.currentTimeMillis()));
            suggest.addProperty("status", -1);
            suggest.addProperty("isRead", 0);
            s.list("suggests").add(suggest);
            if (s.list("suggestAnswers").size() > 0) {
                addReply(s, suggest, 2, s.list("suggestAnswers").get(0).getAsJsonObject());
                suggest.addProperty("isRead", 3);
            }
            return ok(null);
        });
        s.route("GET", "/api/suggest/replay", r -> {
            int unread = 0;
            for (JsonElement e : s.list("suggests")) {
                JsonObject suggest = e.getAsJsonObject();
                unread += r.account.equals(str(suggest, "account")) && suggest.get("isRead").getAsInt() == 3 ? 1 : 0;
            }
            return ok(unread);
        });
        s.route("GET", "/api/suggest/replayDetail", r -> {
            JsonObject suggest = suggest(s, r.account, r.q("sugId"));
            if (suggest == null) {
                return reply(404, "反馈不存在", null);
            }
            suggest.addProperty("isRead", 1);
            JsonArray replies = new JsonArray();
            for (JsonElement e : s.list("suggestReplies")) {
                if (r.q("sugId").equals(str(e.getAsJsonObject(), "sugId"))) {
                    replies.add(e);
                }
            }
            return ok(replies);
        });
        s.route("POST", "/api/suggest/suggestionSon/{id}", r -> {
            JsonObject suggest = suggest(s, r.account, r.var(0));
            if (suggest == null) {
                return reply(404, "反馈不存在", null);
            }
            JsonObject body = r.json().getAsJsonObject();
            addReply(s, suggest, body.get("type").getAsInt(), body);
            return ok(null);
        });
        s.route("POST", "/api/suggest/{account}/{id}", r -> {
            JsonObject suggest = suggest(s, r.account, r.var(1));
            if (suggest == null || !r.var(0).equals(r.account)) {
                return reply(404, "反馈不存在", null);
            }
            suggest.addProperty("status", 1);
            return ok(null);
        });
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : PROFILE) {
            profile.addProperty(key, str(user, key));
        }
        return profile;
    }

    private static JsonObject suggest(CloudServer s, String account, String id) {
        for (JsonElement e : s.list("suggests")) {
            JsonObject suggest = e.getAsJsonObject();
            if (account.equals(str(suggest, "account")) && str(suggest, "id").equals(id)) {
                return suggest;
            }
        }
        return null;
    }

    private static void addReply(CloudServer s, JsonObject suggest, int type, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("sugId", suggest.get("id").getAsInt());
        reply.addProperty("type", type);
        reply.addProperty("suggest", str(body, "suggest"));
        reply.addProperty("pic", fileNames(str(body, "pic")));
        reply.addProperty("created", compact(System.currentTimeMillis()));
        s.list("suggestReplies").add(reply);
    }

    /** Pictures are kept as the stored files' names ("/api/fs/a.jpg,b.jpg" → "a.jpg,b.jpg"). */
    private static String fileNames(String pics) {
        return pics.replaceAll("(^|,)[^,]*/", "$1");
    }
}
