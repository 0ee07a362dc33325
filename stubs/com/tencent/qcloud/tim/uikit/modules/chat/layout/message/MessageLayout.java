// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the message list of a chat.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of text rows (sender, then text; the user's own to the right). As in the kit,
 * positions given to the listener count a header row first, so message i is reported as i + 1.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemLongClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private List<MessageInfo> messages = new ArrayList<>();
    private OnItemLongClickListener listener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    /** Shows these messages (the list is kept, not copied) and scrolls to the newest. */
    public void setDataSource(List<MessageInfo> messages) {
        this.messages = messages;
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    public void setOnItemClickListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    /** A menu at the row: copy the text, or delete the message (index into the messages). */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        final MenuItem copy = menu.getMenu().add("复制");
        final MenuItem delete = menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item == copy) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
                } else if (item == delete && index >= 0 && index < messages.size()) {
                    messages.remove(index);
                    getAdapter().notifyDataSetChanged();
                }
                return true;
            }
        });
        menu.show();
    }

    private static final class Row extends ViewHolder {
        final LinearLayout line;
        final TextView sender;
        final TextView text;

        Row(LinearLayout line, TextView sender, TextView text) {
            super(line);
            this.line = line;
            this.sender = sender;
            this.text = text;
        }
    }

    private final class RowAdapter extends Adapter<Row> {
        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setOrientation(LinearLayout.VERTICAL);
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            line.setPadding(pad, pad / 2, pad, pad / 2);
            TextView sender = new TextView(parent.getContext());
            TextView text = new TextView(parent.getContext());
            sender.setId(R.id.msg_sender);
            text.setId(R.id.msg_text);
            line.addView(sender);
            line.addView(text);
            return new Row(line, sender, text);
        }

        @Override
        public void onBindViewHolder(final Row row, int position) {
            final MessageInfo info = messages.get(position);
            row.line.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            row.sender.setText(info.getFromUser());
            row.text.setText(String.valueOf(info.getExtra()));
            row.sender.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserIconClick(v, row.getBindingAdapterPosition() + 1, info);
                    }
                }
            });
            row.line.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onMessageLongClick(v, row.getBindingAdapterPosition() + 1, info);
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
