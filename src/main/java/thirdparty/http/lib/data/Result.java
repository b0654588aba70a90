package thirdparty.http.lib.data;

import java.io.Serializable;

/**
 * One response reduced to what the callbacks need: the code, the message, the payload as JSON
 * text and whether it counts as a success. Built by the ResultBuilder, or from a NetErrorCode.
 */
public class Result implements Serializable {
    private int code;
    private String msg;
    private String data;
    private boolean success;

    public Result(int code, String msg, String data, boolean success) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.success = success;
    }

    /**
     * A failure carrying the code and message of a transport or parse error.
     */
    public static Result error(NetErrorCode errorCode, String msg) {
        return new Result(errorCode.getCode(), msg, null, false);
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    /**
     * The payload as JSON text, or null when there is none.
     */
    public String data() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
