package app.network;

/**
 * The server's reply envelope (status, msg, data) with a typed data part.
 */
public class ApiResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
