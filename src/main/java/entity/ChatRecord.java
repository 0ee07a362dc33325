package entity;

import com.google.gson.annotations.SerializedName;

/**
 * One stored message of a consultation. The content is the message as a JSON string (a
 * ConsultingMessage), kept by the server as messageJson.
 */
public class ChatRecord {
    @SerializedName("messageJson")
    private String content;

    public String getContent() {
        return content;
    }
}
