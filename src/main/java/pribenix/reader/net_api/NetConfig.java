/*
 * Holds the selected server environment in a static field and builds the shared HTTP setup for the
 * API classes. initConfig stores the params source and the application context, then builds an
 * OkHttp client with fixed timeouts and optional body logging. It wraps that client in NetOptions
 * with a header filter and registers the options and a logcat logger with NetConfiguration.
 * initConfig has to run before requests, since BaseApi reads appContext and ParamsBuilder's data
 * source when it encrypts params.
 */
package pribenix.reader.net_api;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import thirdparty.http.lib.core.ApiImpl;
import thirdparty.http.lib.core.configuration.NetConfiguration;
import thirdparty.http.lib.core.configuration.NetOptions;
import thirdparty.http.lib.core.util.ILog;
import thirdparty.http.lib.core.util.RequestBuilderFilter;
import thirdparty.http.lib.data.ResultBuilder;
import thirdparty.http.lib.params.IParams;

import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.net_api.api.BaseApi;
import pribenix.reader.net_api.builder.ParamsBuilder;
import pribenix.reader.net_api.builder.Utils;
import pribenix.reader.net_api.data.ParamsDataGet;

public class NetConfig {
    public static final int NET_DEV = 0;
    public static final int NET_ONLINE = 1;
    public static final int NET_PRE = 2;
    public static final int NET_TEST = 3;
    /**
     * Read by BaseApi.baseUrl and getCacheAdapter. The default is the test environment, which also
     * selects the mock cache adapter.
     */
    public static int NET_TYPE = NET_TEST;
    public static Context appContext;

    public static void setNetType(int type){
        NET_TYPE = type;
    }

    public static void initConfig(final Context context, final ParamsDataGet data, ResultBuilder resultBuilder, boolean isDebug) {
        ParamsBuilder.setDataGet(data);
        // Keeps the application context rather than the one passed in; BaseApi.encryptParams reads
        // this static.
        appContext = context.getApplicationContext();
        // Connecting may take up to 60 seconds, and reads and writes up to 30 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // BODY level logs full request and response bodies, so the interceptor is added only when
        // isDebug is true.
        if (isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(logging);
        }
        OkHttpClient client = builder.build();

        NetOptions netOptions = new NetOptions()
                .setOkHttpClient(client)
                .setRequestBuilderFilter(new RequestBuilderFilter() {
                    @Override
                    public void filter(Request.Builder builder, IParams iParams) {
                        builder.addHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8)");// 标明客户端
                        builder.addHeader("Accept", "*/*");// 指定客户端能够接收的内容类型
                        builder.addHeader("Content-Encoding", "UTF-8");// 设置请求的编码
                        builder.addHeader("X_platform", "android");// 代表客户端平台（例如：android,wap,pc,ios，pocket......）
                        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");//表示内容的类型是 application/x-www-form-urlencoded的 表单
                        // The channel and IMEI are read from data each time the filter runs, not
                        // captured once at setup.
                        builder.addHeader("channel", data.channel());// 渠道
                        builder.addHeader("version", TextUtil.avoidNull(Utils.getAppVersionName(context)));// 版本名称
                        builder.addHeader("app", "android");// 应用名称
                        builder.addHeader("appCode", "SDXS");// 应用标识code
                        builder.addHeader("deviceNo", data.getImei());// 代表手机imei
                    }
                });

        // The same netOptions is registered for both BaseApi and ApiImpl, and the result of
        // build() is not kept.
        new NetConfiguration.Builder().setLogger(new ILog.Logger() {
            @Override
            public void log(String message) {
                Log.i("HttpTag", message);
            }
        }).setResultBuilder(resultBuilder).setNetOptions(BaseApi.class, netOptions).setNetOptions(ApiImpl.class, netOptions).build();
    }
}
