// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): one chat message.
package com.tencent.qcloud.tim.uikit.modules.message;

/** A text message: who sent it, whether it is the user's own, and its text (the extra). */
public class MessageInfo {

    private String fromUser;
    private boolean self;
    private Object extra;

    public MessageInfo() {
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
