package thirdparty.http.lib.data;

/**
 * Errors found by the client itself. The codes are negative so they never meet a server code.
 */
public enum NetErrorCode {
    DATA_ERROR(-100, "数据解析错误"),
    REQUEST_CANCELED(-101, "请求已取消"),
    NET_ERROR(-102, "网络连接失败，请检查网络"),
    TIME_OUT(-103, "网络连接超时"),
    SERVER_ERROR(-104, "服务器异常");

    private final int code;
    private final String msg;

    NetErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
