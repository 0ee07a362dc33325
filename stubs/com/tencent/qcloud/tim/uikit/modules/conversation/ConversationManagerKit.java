// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the conversation list and the
// messages of a chat, as the IM service stand-in (standin.ImServer) holds them.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.ILoadConversationCallback;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import standin.ImServer;

/**
 * The logged-in user's conversations are the groups they belong to (ids "group_ID"), with the
 * messages from others they have not read yet; opening a chat reads it. The app opens group chats
 * only.
 */
public class ConversationManagerKit {

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConversationManagerKit() {
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** All conversations, at once (isFinished true); fails while nobody is logged in. */
    public void loadConversation(long nextSeq, final ILoadConversationCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String user = TUIKit.getLoginUser();
                if (user == null) {
                    callback.onError("ConversationManagerKit", TUIKit.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                List<ConversationInfo> conversations = new ArrayList<>();
                for (String group : ImServer.get().groupsOf(user)) {
                    ConversationInfo info = new ConversationInfo();
                    info.setId(group);
                    info.setGroup(true);
                    info.setConversationId("group_" + group);
                    info.setUnRead(ImServer.get().unread(group, user));
                    conversations.add(info);
                }
                callback.onSuccess(new ConversationProvider(conversations), true, 0);
            }
        });
    }

    /** The chat's messages, oldest first, which now count as read; none while nobody is logged in. */
    public List<MessageInfo> openChat(ChatInfo chatInfo) {
        String user = TUIKit.getLoginUser();
        List<MessageInfo> messages = new ArrayList<>();
        if (user == null) {
            return messages;
        }
        for (JsonObject m : ImServer.get().messages(chatInfo.getId())) {
            MessageInfo info = new MessageInfo();
            info.setFromUser(m.get("userID").getAsString());
            info.setSelf(user.equals(info.getFromUser()));
            info.setExtra(m.get("text").getAsString());
            messages.add(info);
        }
        ImServer.get().markRead(chatInfo.getId(), user);
        return messages;
    }

    /** Sends the message to the chat; false when the IM service refuses it. */
    public boolean sendMessage(ChatInfo chatInfo, MessageInfo message) {
        String user = TUIKit.getLoginUser();
        return user != null && ImServer.get().send(chatInfo.getId(), user, String.valueOf(message.getExtra()));
    }
}
