/*
 * Lists voice-chat messages in a RecyclerView with two row types. Incoming messages (isComMeg) use
 * a left layout with the peer's avatar and an unread dot; all others use a right layout with the
 * user's own avatar and a '!' while not sent successfully. Tapping a bubble marks an incoming
 * message read in the database, stops any running clip animation, plays the voice file through
 * AlarmPlayer and animates the tapped bubble's drawable; the shared playingDrawable keeps one
 * animation running at a time. Right rows add a delete/resend popup, where resend uploads the
 * file, sends a 1007 command with the returned URL and marks the message successful.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.ChatMsgEntity;
import com.tencent.bugly.crashreport.BuglyLog;

import app.media.AlarmPlayer;
import app.protocol.CommandSender;
import app.request.RequestHelper;
import app.request.ResultCallback;
import app.util.AppHelper;
import app.util.DbHelper;
import app.util.DensityUtil;
import app.util.UserPrefs;
import app.widget.PopupList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag for the voice file paths that each tap and resend write through BuglyLog.
     */
    private static final String TAG = "b";
    /**
     * Chat partner's id; it chooses the peer avatar and is the destination field of the resend
     * command.
     */
    private String peerId;
    /**
     * Backing list for all rows; click handlers look messages up in it by the holder's current
     * adapter position.
     */
    private List<ChatMsgEntity> messages = new ArrayList<>();

    private Context context;
    private String ownAvatar;
    private String peerAvatar;
    /**
     * Animation of the clip now playing, shared by every row so that a new tap can stop the
     * previous one; null until the first tap.
     */
    private AnimationDrawable playingDrawable;
    private List<String> popupItems = new ArrayList<>();

    public ChatAdapter(Context context, String peerId){
        this.context = context;
        ownAvatar = UserPrefs.getAvatar();
        this.peerId = peerId;
        peerAvatar = UserPrefs.getAvatar(peerId);
        // The order fixes the popup indices that onPopupListClick tests: delete is 0 and resend is
        // 1.
        popupItems.add(org.xutils.x.app().getString(R.string.delete));
        popupItems.add(org.xutils.x.app().getString(R.string.resend));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    // Stops the clip animation still running when the screen closes.
    public void release() {
        if (playingDrawable != null && playingDrawable.isRunning()) {
            playingDrawable.stop();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // 0 marks an incoming message from the peer and picks the left layout; 1 is every other
        // message and picks the right one.
        if (messages.get(position).isComMeg()){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * Unlike setMessages this does not notify the RecyclerView.
     */
    public void clear(){
        messages.clear();
    }

    public void setMessages(List<ChatMsgEntity> list){
        // A null or empty list leaves the current messages in place, so this cannot empty the
        // adapter.
        if (list == null || list.size() == 0){
            return;
        }
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMsgEntity msg = messages.get(position);
        if (holder instanceof ChatLeftViewHolder){
            ChatLeftViewHolder h = (ChatLeftViewHolder) holder;
            h.dateView.setText(msg.getDate());
            h.nameView.setText(msg.getName());

            AppHelper.bindAvatar(h.avatarView, peerAvatar);
            // An unread incoming message gets the point drawable at the end of the bubble; a tap
            // on the bubble marks it read and removes it.
            if (msg.isReaded()) {
                h.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play_left, 0, 0, 0);
            }else {
                h.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play_left, 0, R.drawable.point, 0);
            }
            // Voice bubbles carry no text, only the play drawable.
            h.contentView.setText("");
        }else {
            ChatRightViewHolder h = (ChatRightViewHolder)holder;
            h.timeView.setText(msg.getTime());
            AppHelper.bindAvatar(h.avatarView, ownAvatar);
            h.dateView.setText(msg.getDate());
            h.nameView.setText(msg.getName());
            h.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voice_play_right, 0);
            // A send that did not succeed shows '!' in the bubble, until resend marks it
            // successful and refreshes.
            if (msg.isSuccess()) {
                h.contentView.setText("");
            }else{
                h.contentView.setText("!");
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.chat_item_left, parent, false);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Rows get a fixed height of one sixth of the screen, e.g. 320 px on a 1920 px tall
            // screen.
            layoutParams.height = DensityUtil.getScreenHeight()/6;
            v.setLayoutParams(layoutParams);
            return new ChatLeftViewHolder(v);
        }else {
            View v = LayoutInflater.from(context).inflate(R.layout.chat_item_right, parent, false);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = DensityUtil.getScreenHeight()/6;
            v.setLayoutParams(layoutParams);
            return new ChatRightViewHolder(v);
        }
    }

    /**
     * Row for incoming messages; tapping the bubble plays the voice clip.
     */
    private class ChatLeftViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView nameView;
        ImageView avatarView;
        TextView contentView;

        ChatLeftViewHolder(View v){
            super(v);
            dateView = (TextView) v.findViewById(R.id.date);
            nameView = (TextView) v.findViewById(R.id.name);
            avatarView = (ImageView) v.findViewById(R.id.avatar);
            contentView = (TextView) v.findViewById(R.id.content);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("这是chatitemAdpter的Left的avatar");
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current index, so the lookup stays right
                    // after earlier rows were deleted.
                    ChatMsgEntity msg =  messages.get(getAdapterPosition());
                    // Read state is saved to the database so the unread dot stays gone after a
                    // reload.
                    if (msg.isComMeg() && !msg.isReaded()){
                        msg.setReaded(true);
                        DbHelper.getInstance().saveOrUpdateChatMsg(msg);
                        contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play_left, 0, 0, 0);
                    }
                    // Only one clip animation runs at a time; the previous one stops before this
                    // clip starts.
                    if (playingDrawable != null && playingDrawable.isRunning()){
                        playingDrawable.stop();
                    }

                    // The message text holds the voice file's name inside the voice directory.
                    File file = new File(UserPrefs.getVoiceDir(), msg.getText());
                    BuglyLog.e(TAG, file.getAbsolutePath());
                    AlarmPlayer.getInstance().playFile(file.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // When the clip finishes while an animation is running, a completion
                            // sound plays and the animation stops.
                            if (playingDrawable != null && playingDrawable.isRunning()){
                                AlarmPlayer.getInstance().playRaw(context, R.raw.play_completed);
                                playingDrawable.stop();
                            }
                        }
                    });
                    // Incoming messages animate the left drawable (index 0), others the right one
                    // (index 2); the cast needs that drawable to be an AnimationDrawable.
                    if (msg.isComMeg()) {
                        playingDrawable = (AnimationDrawable) contentView.getCompoundDrawables()[0];
                    }else {
                        playingDrawable = (AnimationDrawable) contentView.getCompoundDrawables()[2];
                    }
                    playingDrawable.start();
                }
            });
        }
    }

    /**
     * Row for messages the user sent; it handles its own bubble taps and the delete/resend popup.
     */
    private class ChatRightViewHolder extends RecyclerView.ViewHolder implements PopupList.PopupListListener, View.OnClickListener{
        TextView dateView;
        TextView nameView;
        ImageView avatarView;
        TextView contentView;
        TextView timeView;

        ChatRightViewHolder(View v){
            super(v);
            dateView = (TextView) v.findViewById(R.id.date);
            nameView = (TextView) v.findViewById(R.id.name);
            avatarView = (ImageView) v.findViewById(R.id.avatar);
            contentView = (TextView) v.findViewById(R.id.content);
            timeView = (TextView) v.findViewById(cn.smssdk.R.id.time);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("这是chatitemAdpter的Right的avatar");
                }
            });
            // popup menu
            PopupList popup = new PopupList();
            // Binding the popup to the bubble with popupItems routes the chosen item to
            // onPopupListClick of this holder.
            popup.bind(context, contentView,  popupItems, this);
            // popup style
            int text_size = popup.spToPx(15f);
            int marginPx = popup.dpToPx(10f);
            int paddingH = popup.dpToPx(16f);
            int paddingV = popup.dpToPx(8f);
            popup.setTextSize(text_size);
            popup.setTextPadding(marginPx, popup.dpToPx(5f), marginPx, popup.dpToPx(5f));
            popup.setIndicatorView(popup.createIndicatorView(paddingH, paddingV, Color.DKGRAY));
            contentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Same playback flow as the left row's bubble tap.
            ChatMsgEntity msg =  messages.get(getAdapterPosition());
            File file = new File(UserPrefs.getVoiceDir(), msg.getText());
            BuglyLog.e(TAG, file.getAbsolutePath());
            if (msg.isComMeg() && !msg.isReaded()){
                msg.setReaded(true);
                DbHelper.getInstance().saveOrUpdateChatMsg(msg);
                contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play_left, 0, 0, 0);
            }
            if (playingDrawable != null && playingDrawable.isRunning()){
                playingDrawable.stop();
            }
            AlarmPlayer.getInstance().playFile(file.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (playingDrawable != null && playingDrawable.isRunning()){
                        AlarmPlayer.getInstance().playRaw(context, R.raw.play_completed);
                        playingDrawable.stop();
                    }
                }
            });
            // Messages in this row type are never incoming, so the right drawable set in
            // onBindViewHolder is the one animated.
            if (msg.isComMeg()) {
                playingDrawable = (AnimationDrawable) contentView.getCompoundDrawables()[0];
            }else {
                playingDrawable = (AnimationDrawable) contentView.getCompoundDrawables()[2];
            }

            playingDrawable.start();
        }

        @Override
        public void onPopupListClick(View v, final int menuposition, final int position) {
            final ChatMsgEntity msg =  messages.get(getAdapterPosition());
            if (position == 0){
                // Delete removes the message from the list, animates the removal and deletes its
                // database record.
                messages.remove(getAdapterPosition());
                notifyItemRemoved(getAdapterPosition());
                DbHelper.getInstance().deleteChatMsg(msg);
            }else if (position == 1){
                // Resend only acts on a message whose send did not succeed; for others it does
                // nothing.
                if (!msg.isSuccess()){
                    File file = new File(UserPrefs.getVoiceDir(), msg.getText());
                    // Without the local voice file there is nothing to upload, so a toast is shown
                    // and nothing is sent.
                    if (!file.exists()){
                        AppHelper.showLongToastRes(R.string.file_not_exist);
                        return;
                    }
                    // The message is marked successful, saved and redrawn only once the upload
                    // returns a result. onError only shows a toast.
                    final String fileName = file.getName();
                    BuglyLog.e(TAG, file.getAbsolutePath());
                    RequestHelper.getInstance().uploadFile(file, new ResultCallback(){
                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)){
                                AppHelper.showLongToastRes(R.string.upload_fail);
                            }else {
                                String path =  null;
                                BuglyLog.e("SoundMeter,result", result);
                                try {
                                    // The reply is a JSON object keyed by the uploaded file's
                                    // name, whose value is the stored path.
                                    JSONObject json = new JSONObject(result);
                                    path = json.getString(fileName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Example: a reply {"a.amr":"v/a.amr"} for file a.amr yields the
                                // absolute /api/fs/ URL followed by v/a.amr.
                                path = AppHelper.toAbsoluteUrl("/api/fs/") + path;
                                String dest = peerId;
                                // The command is 1007, the peer id and the URL joined by commas,
                                // e.g. 1007,P,URL for peer P.
                                String message = "1007," + dest + "," + path;
                                CommandSender.getInstance().send(message);
                                LogUtils.d("voice456:" + path + "||" +message);
                                // Marking success, saving and refreshing all rows removes the '!'
                                // from the bubble.
                                msg.setSuccess(true);
                                DbHelper.getInstance().saveOrUpdateChatMsg(msg);
                                notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            AppHelper.showLongToastRes(R.string.upload_fail);
                        }
                    });
                }
            }
        }
    }
}
