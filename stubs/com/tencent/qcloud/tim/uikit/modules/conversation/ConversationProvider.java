// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the loaded conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider {

    private final List<ConversationInfo> dataSource;

    ConversationProvider(List<ConversationInfo> dataSource) {
        this.dataSource = new ArrayList<>(dataSource);
    }

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }
}
