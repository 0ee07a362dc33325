package entity;

import java.util.List;
import java.util.Map;

/**
 * A chat message as stored for a consultation: the sender's IM user id, the send time (seconds) and
 * its elements. An element has the IM type name (e.g. "TIMTextElem") and its content; a text
 * element's content holds "text".
 */
public class ConsultingMessage {
    private String userId;
    private Long timestamp;
    private List<Element> elements;

    public String getUserId() {
        return userId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public List<Element> getElements() {
        return elements;
    }

    public static class Element {
        private String type;
        private Map<String, Object> content;

        public String getType() {
            return type;
        }

        public Map<String, Object> getContent() {
            return content;
        }
    }
}
