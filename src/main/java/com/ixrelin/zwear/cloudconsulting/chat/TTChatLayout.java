/*
 * Subclasses the UIKit ChatLayout without adding behavior; its three constructors forward their
 * arguments unchanged, so it can be inflated from XML with or without a style attribute.
 */
package com.ixrelin.zwear.cloudconsulting.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public class TTChatLayout extends ChatLayout {

    public TTChatLayout(Context context) {
        super(context);
    }

    public TTChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
