// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the text input of a chat.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field and a send button. Send hands a text MessageInfo from the logged-in user to the
 * message handler. In a group chat, typing "@" asks the listener to pick group members, and
 * updateInputText puts the picked names after it.
 */
public class InputLayout extends LinearLayout {

    public interface OnStartActivityListener {
        void onStartGroupMemberSelectActivity();
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText input;
    private final List<String> atUserIds = new ArrayList<>();
    private ChatInfo chatInfo;
    private OnStartActivityListener startActivityListener;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setId(R.id.chat_message_input);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setId(R.id.send_btn);
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && chatInfo != null && chatInfo.getType() == 2
                        && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setStartActivityListener(OnStartActivityListener listener) {
        this.startActivityListener = listener;
    }

    /** Puts the picked names (and a space) at the cursor, after the typed "@". */
    public void updateInputText(String names, String ids) {
        if (names == null || names.isEmpty()) {
            return;
        }
        if (ids != null && !ids.isEmpty()) {
            atUserIds.add(ids);
        }
        int cursor = Math.max(0, input.getSelectionStart());
        input.getText().insert(cursor, names + " ");
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || messageHandler == null) {
            return;
        }
        MessageInfo msg = new MessageInfo();
        msg.setFromUser(TUIKit.getLoginUser());
        msg.setSelf(true);
        msg.setExtra(text);
        messageHandler.sendMessage(msg);
        input.setText("");
        atUserIds.clear();
    }
}
