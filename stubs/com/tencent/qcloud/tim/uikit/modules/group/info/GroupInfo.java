// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): a group chat.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class GroupInfo extends ChatInfo {

    public GroupInfo() {
        setType(2);
    }
}
