package presenter;

import com.ixrelin.zwear.cloudconsulting.view.chat.layout.message.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import chat.model.ChatMessage;

/**
 * Holds the messages of a message list and tells its adapter when they change.
 */
public class MessagePresenter {
    private final List<ChatMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    public void setAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Replaces the messages shown; with scrollToLatest the list then shows the last one.
     */
    public void setMessages(List<ChatMessage> list, boolean scrollToLatest) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        if (adapter != null) {
            adapter.onMessagesChanged(scrollToLatest);
        }
    }
}
