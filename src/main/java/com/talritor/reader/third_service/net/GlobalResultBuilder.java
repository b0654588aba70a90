package com.talritor.reader.third_service.net;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;
import thirdparty.http.lib.data.ResultBuilder;

/**
 * Maps the backend envelope {"code":0,"msg":"...","data":...} to a Result: code 0 is success,
 * any other code a failure whose msg is shown; data is handed on as JSON text ("" when absent).
 */
public class GlobalResultBuilder implements ResultBuilder {
    public static final int SUCCESS = 0;

    @Override
    public Result build(JSONObject json) {
        int code = json.optInt("code", -1);
        String msg = json.optString("msg", "");
        Object data = json.opt("data");
        String dataText = data == null || data == JSONObject.NULL ? "" : data.toString();
        if (code != SUCCESS && msg.isEmpty()) {
            msg = "请求失败";
        }
        return new Result(code, msg, dataText, code == SUCCESS);
    }
}
