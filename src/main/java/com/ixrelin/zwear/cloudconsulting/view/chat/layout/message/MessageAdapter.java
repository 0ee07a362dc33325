package com.ixrelin.zwear.cloudconsulting.view.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelin.zwear.cloudconsulting.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import app.util.AppHelper;
import chat.model.ChatMessage;
import presenter.MessagePresenter;

/**
 * Rows of a read-only message list: the sender's avatar, name and send time, then the message. The
 * messages come from the presenter. A ChatMessage carries the sender's nickname as its message id
 * and the avatar URL as its text (see ConsultingChatMessageActivity).
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    private MessagePresenter presenter;
    private RecyclerView recyclerView;

    public void setPresenter(MessagePresenter presenter) {
        this.presenter = presenter;
        presenter.setAdapter(this);
        notifyDataSetChanged();
    }

    /**
     * Called by the presenter after its messages changed.
     */
    public void onMessagesChanged(boolean scrollToLatest) {
        notifyDataSetChanged();
        if (scrollToLatest && recyclerView != null && getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);
        int avatarSize = Math.round(40 * density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, 0, 0, 0);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView header = new TextView(context);
        header.setTextColor(Color.GRAY);
        header.setTextSize(12);
        column.addView(header);

        TextView content = new TextView(context);
        content.setTextColor(context.getResources().getColor(R.color.color333333));
        content.setTextSize(15);
        content.setGravity(Gravity.START);
        column.addView(content);
        return new MessageHolder(row, avatar, header, content);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        ChatMessage message = presenter.getMessages().get(position);
        AppHelper.bindImageDirect(holder.avatar, message.getText());
        String time = "";
        if (message.getTimestamp() != null) {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(message.getTimestamp() * 1000L);
        }
        holder.header.setText(String.format("%s  %s", message.getMessageId(), time));
        holder.content.setText(contentText(holder.content.getContext(), message));
    }

    /**
     * A text message shows its text; any other kind shows what kind it is, e.g. "[图片]".
     */
    private String contentText(Context context, ChatMessage message) {
        switch (message.getElemCode()) {
            case 0:
                Map<String, Object> content = message.getMessage().getElements().get(0).getContent();
                Object text = content == null ? null : content.get("text");
                return text == null ? "" : String.valueOf(text);
            case 32:
                return context.getString(R.string.consult_msg_image);
            case 48:
                return context.getString(R.string.consult_msg_sound);
            case 64:
                return context.getString(R.string.consult_msg_video);
            case 80:
                return context.getString(R.string.consult_msg_file);
            default:
                return context.getString(R.string.consult_msg_other);
        }
    }

    @Override
    public int getItemCount() {
        return presenter == null ? 0 : presenter.getMessages().size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView header;
        final TextView content;

        MessageHolder(LinearLayout row, ImageView avatar, TextView header, TextView content) {
            super(row);
            this.avatar = avatar;
            this.header = header;
            this.content = content;
        }
    }
}
