/*
 * Runs several InvokeCallback requests together, acting as the ResultResponse for each one, and
 * merges their outcomes into one MultiResultResponse. execute resets the shared state and fires
 * every call, and onRequest records each rspId; a response's slot is the position of its rspId in
 * that list. Success is reported once every slot holds a JSONResp and failure on a failed call,
 * and isIntercept latches true after either.
 */
package pribenix.common.api_client_lib.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

import pribenix.common.api_client_lib.callback.MultiResultResponse;
import pribenix.common.api_client_lib.callback.ResultResponse;
import pribenix.common.api_client_lib.json.JSONResp;

/**
 * 同时执行多个请求
 */

public class Request extends ResultResponse {

    /**
     * Latches true once a combined result has been delivered; only execute resets it.
     */
    private boolean isIntercept = false;
    /**
     * Counts success callbacks, including ones whose rspId is not found in callList.
     */
    private int successCount = 0;

    //Request中所有请求任务
    private InvokeCallback[] calls;
    private MultiResultResponse multiResponse;
    //接受响应
    private JSONResp[] objects;
    //请求列表(请求成功和失败)
    private List<Integer> callList;

    private Request(InvokeCallback[] calls){
        this.calls = calls;
        objects = new JSONResp[calls.length];
        callList = new ArrayList<>();
    }

    public static Request all(InvokeCallback... calls){
        return new Request(calls);
    }

    /**
     * 执行所有请求任务
     * @return 请求任务数量
     */
    public int execute(MultiResultResponse response){
        multiResponse = response;
        // Reallocated on each run so results from an earlier execute do not count toward
        // allSuccess.
        objects = new JSONResp[calls.length];
        successCount = 0;
        isIntercept  = false;
        callList.clear();
        for (int i = 0; i < calls.length; i++) {
            calls[i].execute(this);
        }
        return calls.length;
    }

    @Override
    public void onRequest(int rspId) {
        callList.add(rspId);
        // multiResponse.onRequest fires only after all calls.length requests have registered.
        if(callList.size() == calls.length){
            if(multiResponse != null){
                multiResponse.onRequest();
            }
        }
    }

    @Override
    public boolean isIntercept(int rspId) {
        if(multiResponse != null){
            return isIntercept || multiResponse.isIntercept();
        }
        return isIntercept;
    }

    @Override
    public void onResponseSuccess(int rspId, JSONResp jsonResp) {
        successCount ++;
        // The slot is the registration order, e.g. if rspIds 7, 3, 9 reach onRequest in that
        // order, the data for rspId 9 goes to objects[2].
        int index = callList.indexOf(rspId);
        if(index >= 0 && index < objects.length){
            objects[index] = jsonResp;
        }
        boolean allSuccess = true;
        // Any null slot makes allSuccess false, and it stays false for the rest of the loop.
        for(JSONResp obj : objects){
            if(!allSuccess || obj == null){
                allSuccess = false;
            }
        }
        if(allSuccess){
            if(multiResponse != null){
                multiResponse.onResponseFinish();
                multiResponse.onResponseSuccess(objects);
            }
            isIntercept = true;
            return;
        }
        // Reached when every call has reported success but some slot is still null, e.g. an rspId
        // missing from callList; this is reported as a failure with code -1.
        if(successCount == calls.length){
            if(multiResponse != null){
                multiResponse.onResponseFinish();
                multiResponse.onResponseFailure(index, -1, "请求失败");
            }
            isIntercept = true;
        }
    }

    @Override
    public void onResponseFailure(int rspId, int errorCode, String errMsg) {
        // An unknown rspId gives -1, which skips the report but still latches isIntercept.
        int index = callList.indexOf(rspId);
        if(index >= 0 && index < objects.length){
            if(multiResponse != null){
                multiResponse.onResponseFinish();
                multiResponse.onResponseFailure(index, errorCode, errMsg);
            }
        }
        isIntercept = true;
    }

    @Override
    public Result jsonToResult(int rspId, JSONObject jsonObject) {
        Result result = null;
        if(multiResponse != null){
            // The multi listener sees the slot index, not the raw rspId; a null result falls back
            // to the default conversion.
            result = multiResponse.jsonToResult(callList.indexOf(rspId), jsonObject);
        }
        if(result == null){
            return super.jsonToResult(rspId, jsonObject);
        }
        return result;
    }

    //多个请求时强制在主线程中处理消息
    @Override
    public boolean forceResponseOnMainThread() {
        return true;
    }

    @Override
    public boolean onResponse(int rspId, String rspData) {
        return false;
    }
}
