package helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.melvitro.myfamily.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * Gives the chat panel the app's look: the title bar in the app colour with a white title, and a
 * light background behind the messages.
 */
public class ChatViewHelper {
    private final Context context;

    public ChatViewHelper(Context context) {
        this.context = context;
    }

    public void setup(ChatLayout chatLayout) {
        TitleBarLayout titleBar = chatLayout.getTitleBar();
        titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        titleBar.getMiddleTitle().setTextColor(ContextCompat.getColor(context, R.color.white));
        chatLayout.getMessageLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.day_data_divider));
    }
}
