/*
 * Adds verification-code behaviour to a button: on click the phone number is checked, a send-code
 * request is made, and a countdown keeps the button disabled until it runs out. wrapperBtn counts
 * from 60 and shows the remaining count in the button label and colour, while wrapperVoiceBtn
 * counts from 30 and only toggles the enabled state. The number is read from the DataProvider on
 * every click, so a provider may refer to a field that is bound later. The Callback may be null.
 */
package com.talritor.reader.module.login.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.talritor.reader.R;
import com.talritor.reader.module.api.HttpBookApi;

import jalnoza.base.interfaces.DataProvider;

import pribenix.common.api_client_lib.callback.context.ResultContextResponse;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.simplify.loop.Looper;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.view.Res;

public class SendVerCodeUtil {


    /**
     * onEnd is skipped when the activity is missing or finishing by the time the countdown
     * completes.
     */
    public interface Callback{
        void onStart();
        void onEnd();
    }

    public static void wrapperVoiceBtn(Activity activity, TextView btn, DataProvider<String> phoneProvider, Callback callback){
        btn.setOnClickListener(v -> {
            // An empty value or one shorter than 11 characters shows a toast and sends no request.
            if(TextUtils.isEmpty(phoneProvider.getData())){
                ToastUtil.showToast("手机号不能为空");
                return;
            }else if(phoneProvider.getData().length() <11){
                ToastUtil.showToast("手机号错误");
                return;
            }
            getVerCode(activity, phoneProvider.getData(), new Looper<Integer>(){
                @Override
                public Integer handleData(Integer integer) {
                    return integer-1;
                }

                @Override
                protected void onStart() {
                    setTransferData(30);
                    if(callback != null){
                        callback.onStart();
                    }
                }

                @Override
                protected void onNexted(Integer integer) {
                    if(activity == null || activity.isFinishing()){
                        stopLooper();
                        return;
                    }
                    if(integer > 0){
                        btn.setEnabled(false);
                        nextLoop();
                    }else {
                        stopLooper();
                    }
                }

                @Override
                protected void onCompleted() {
                    if(activity == null || activity.isFinishing()){
                        return;
                    }
                    btn.setEnabled(true);
                    if(callback != null){
                        callback.onEnd();
                    }
                }

                @Override
                public int getInterval() {
                    return 1000;
                }
            }.startLoop());

        });

    }

    public static void wrapperBtn(Activity activity, TextView btn, DataProvider<String> phoneProvider, Callback callback){
        btn.setOnClickListener(v -> {
            // Same rules as the login presenter: an empty value or one shorter than 11 characters
            // shows a toast and sends nothing.
            if(TextUtils.isEmpty(phoneProvider.getData())){
                ToastUtil.showToast("手机号不能为空");
                return;
            }else if(phoneProvider.getData().length() <11){
                ToastUtil.showToast("手机号错误");
                return;
            }
            // The countdown is created here but started only by getVerCode once the request
            // succeeds, so a failed send leaves the button enabled.
            getVerCode(activity, phoneProvider.getData(), new Looper<Integer>(){
                @Override
                public Integer handleData(Integer integer) {
                    // Each tick lowers the count by one.
                    return integer-1;
                }

                @Override
                protected void onStart() {
                    // Seeds the count at 60, giving 60 ticks of getInterval each before the button
                    // unlocks.
                    setTransferData(60);
                    if(callback != null){
                        callback.onStart();
                    }
                }

                @Override
                protected void onNexted(Integer integer) {
                    // Stops as soon as the activity is gone or finishing, so views of a closed
                    // screen are not touched.
                    if(activity == null || activity.isFinishing()){
                        stopLooper();
                        return;
                    }
                    // While the count is positive, it is appended to the retry label, for example
                    // 59, and the next tick is scheduled.
                    if(integer > 0){
                        btn.setText("重新获取" + integer + "秒");
                        btn.setEnabled(false);
                        btn.setTextColor(Res.color(R.color.font_black_33));
                        nextLoop();
                    }else {
                        // At zero no further tick is scheduled and the loop is stopped.
                        stopLooper();
                    }
                }

                @Override
                protected void onCompleted() {
                    if(activity == null || activity.isFinishing()){
                        return;
                    }
                    // Restores the plain label, the enabled state and the normal colour, then
                    // tells the caller the countdown has ended.
                    btn.setText("重新获取");
                    btn.setEnabled(true);
                    btn.setTextColor(Res.color(R.color.font_black));
                    if(callback != null){
                        callback.onEnd();
                    }
                }

                @Override
                public int getInterval() {
                    return 1000;
                }
            });

        });

    }


    private static void getVerCode(Activity activity, String phoneValue, Looper looper){
        // Only the success callback starts the looper; request errors are left to
        // ResultContextResponse.
        HttpBookApi.sendVerCode(phoneValue).execute(new ResultContextResponse(activity, true) {
            @Override
            public void onResponseSuccess(int requestId, @NonNull JSONResp json) {
                looper.startLoop();
            }
        });
    }

}
