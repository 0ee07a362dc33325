package entity;

/**
 * Query for one page of a consultation's messages; the same fields as
 * com.melvitro.myfamily.model.consultMessageSearchDTO. Null fields are left out of the JSON.
 */
public class ChatHistoryRequest {
    private String consultId;
    private String conversationID;
    private String endDate;
    private String groupId;
    private int page;
    private int size;
    private String startDate;

    public ChatHistoryRequest(String consultId, String conversationID, String endDate, String groupId,
                              int page, int size, String startDate) {
        this.consultId = consultId;
        this.conversationID = conversationID;
        this.endDate = endDate;
        this.groupId = groupId;
        this.page = page;
        this.size = size;
        this.startDate = startDate;
    }
}
