// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): one conversation in the list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {

    private String id;
    private String conversationId;
    private boolean group;
    private int unRead;

    public ConversationInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
