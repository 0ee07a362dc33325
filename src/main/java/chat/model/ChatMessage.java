/*
 * Wraps a consulting message for chat display and exposes its first element's type as a numeric
 * code through the nested ElementType enum. Text and message id are stored separately from the
 * wrapped message. The timestamp and element code are read from the message on each call, so a
 * message must be set before those getters are used.
 */
package chat.model;

import entity.ConsultingMessage;

public class ChatMessage {

    /**
     * The codes are not in declaration order, and NOTHING uses 9, so callers should compare the
     * code or the constant, never the ordinal.
     */
    enum ElementType {
        TIMTextElem(0, "TIMTextElem"),
        TIMLocationElem(96, "TIMLocationElem"),
        TIMFaceElem(112, "TIMFaceElem"),
        TIMCustomElem(128, "TIMCustomElem"),
        TIMSoundElem(48, "TIMSoundElem"),
        TIMImageElem(32, "TIMImageElem"),
        TIMFileElem(80, "TIMFileElem"),
        TIMVideoFileElem(64, "TIMVideoFileElem"),
        NOTHING(9, "NOTHING");

        public int code;
        /**
         * Only the numeric code is kept; the string argument is not stored.
         */
        ElementType(int fromString, String string) {
            this.code = fromString;
        }

        /**
         * Matching is exact and case-sensitive. Any unlisted name maps to NOTHING, code 9. A null
         * string makes the switch throw NullPointerException.
         */
        public static ElementType fromString(String type) {
            switch (type){
                case "TIMTextElem":
                    return TIMTextElem;

                case "TIMLocationElem":
                    return TIMLocationElem;

                case "TIMFaceElem":
                    return TIMFaceElem;

                case "TIMCustomElem":
                    return TIMCustomElem;

                case "TIMSoundElem":
                    return TIMSoundElem;

                case "TIMImageElem":
                    return TIMImageElem;

                case "TIMFileElem":
                    return TIMFileElem;

                case "TIMVideoFileElem":
                    return TIMVideoFileElem;

                default:
                    return NOTHING;
            }
        }
    }

    public String getSummary() {
        message.getElements().get(0).getContent();
        throw null;
    }

    public int getSize() {
        message.getElements().get(0).getContent();
        throw null;
    }

    public String getText() {
        return text;
    }

    public ConsultingMessage getMessage() {
        return message;
    }

    public Long getTimestamp() {
        return message.getTimestamp();
    }

    public int getElemCode() {
        // Only the first element is inspected. Example: type "TIMImageElem" gives 32, and "text"
        // gives 9.
        return ElementType.fromString(message.getElements().get(0).getType()).code;
    }
    String text;
    ConsultingMessage message;
    String messageId;

    public String getMessageId() {
        return messageId;
    }

    public int getMediaWidth() {
        switch (ElementType.fromString(message.getElements().get(0).getType())) {

            case TIMImageElem:
                message.getElements().get(0).getContent();
                throw null;

            case TIMVideoFileElem:
                message.getElements().get(0).getContent();
                throw null;

            // Any element type other than image or video gives 0.
            default:
                return 0;
        }
    }

    public int getMediaHeight() {
        switch (ElementType.fromString(message.getElements().get(0).getType())) {

            case TIMImageElem:
                message.getElements().get(0).getContent();
                throw null;

            case TIMVideoFileElem:
                message.getElements().get(0).getContent();
                throw null;

            default:
                return 0;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMessage(ConsultingMessage message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPath() {
        return "";
    }

    public boolean isRecalled() {
        return false;
    }

    public void setStatus(int sending) {
    }

}
