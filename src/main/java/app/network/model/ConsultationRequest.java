package app.network.model;

/**
 * Query for one page of consultation history: the device (imei, empty for all) or the user.
 */
public class ConsultationRequest {
    private String imei;
    private int page;
    private int size;
    private String userId;

    public ConsultationRequest(String imei, int page, int size, String userId) {
        this.imei = imei;
        this.page = page;
        this.size = size;
        this.userId = userId;
    }
}
