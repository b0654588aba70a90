/*
 * Extends the library's empty callback with a list of StatusListeners that hear onStart when a
 * request begins and onEnd when its response ends, each call made after the superclass hook runs.
 */
package pribenix.common.api_client_lib.callback;

import java.util.ArrayList;
import java.util.List;

import thirdparty.http.lib.callback.EmptyResponse;

public class BaseResponse extends EmptyResponse {
    private List<StatusListener> statusListenerList;

    @Override
    public void onRequest(int requestId) {
        super.onRequest(requestId);
        if (statusListenerList != null) {
            for (StatusListener statusListener : statusListenerList) {
                statusListener.onStart();
            }
        }
    }

    @Override
    public void onResponseEnd(int requestId) {
        super.onResponseEnd(requestId);
        if (statusListenerList != null) {
            for (StatusListener statusListener : statusListenerList) {
                statusListener.onEnd();
            }
        }
    }

    /**
     * 添加请求状态监听器
     */
    public BaseResponse addStatusListener(StatusListener statusListener) {
        // Null listeners are ignored and the list is created on first add. The same listener can
        // be added twice and is then called twice, and this is returned for chaining.
        if (statusListener != null) {
            if (statusListenerList == null) {
                statusListenerList = new ArrayList<>();
            }
            statusListenerList.add(statusListener);
        }
        return this;
    }

}
