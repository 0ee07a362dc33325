package entity;

/**
 * Body of the calls that end a consultation: the consult id, the text (closing reason or the
 * doctor's suggestion) and the type (0 suggestion, 1 closed).
 */
public class ConsultRequest {
    private String consultId;
    private String consultDesc;
    private int type;

    public ConsultRequest(String consultId, String consultDesc, int type) {
        this.consultId = consultId;
        this.consultDesc = consultDesc;
        this.type = type;
    }
}
