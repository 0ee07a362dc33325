// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the conversation list, kept in memory.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.ILoadConversationCallback;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No IM service here: a conversation exists once a chat with that user or group has been opened
 * in a ChatLayout, and its messages are the ones sent from it, kept in memory for the process.
 */
public class ConversationManagerKit {

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConversationInfo> conversations = new ArrayList<>();
    private final Map<String, List<MessageInfo>> messages = new LinkedHashMap<>();

    private ConversationManagerKit() {
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** All conversations held, at once (isFinished true); fails while nobody is logged in. */
    public void loadConversation(long nextSeq, final ILoadConversationCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TUIKit.getLoginUser() == null) {
                    callback.onError("ConversationManagerKit", TUIKit.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                callback.onSuccess(new ConversationProvider(conversations), true, 0);
            }
        });
    }

    /** The conversation for the chat (ids "group_ID" / "c2c_ID"), made on first use; opening it reads it. */
    public ConversationInfo openChat(ChatInfo chatInfo) {
        boolean group = chatInfo.getType() == 2;
        String conversationId = (group ? "group_" : "c2c_") + chatInfo.getId();
        for (ConversationInfo info : conversations) {
            if (conversationId.equals(info.getConversationId())) {
                info.setUnRead(0);
                return info;
            }
        }
        ConversationInfo info = new ConversationInfo();
        info.setId(chatInfo.getId());
        info.setGroup(group);
        info.setConversationId(conversationId);
        conversations.add(info);
        messages.put(conversationId, new ArrayList<MessageInfo>());
        return info;
    }

    /** The messages of a conversation, oldest first; the list itself, so adding to it keeps a message. */
    public List<MessageInfo> getMessages(String conversationId) {
        List<MessageInfo> list = messages.get(conversationId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(conversationId, list);
        }
        return list;
    }
}
