// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): who a chat is with.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/** Type 1 is a one-to-one chat, type 2 a group chat (the IM SDK's conversation types). */
public class ChatInfo implements Serializable {

    private String id;
    private int type = 1;
    private String chatName;

    public ChatInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    @Override
    public String toString() {
        return "ChatInfo{id='" + id + "', type=" + type + ", chatName='" + chatName + "'}";
    }
}
