/*
 * Holds process-wide SDK settings. init stores the application context, then sets up the utility
 * library, the image loader and PLog, in that order. setDebugMode updates the DEBUG flag and
 * installs a matching PLog printer. The lifecycle callback is kept in a static field and falls
 * back to a default adapter when none was set.
 */
package pribenix.reader.common.config;

import android.app.Application;
import android.content.Context;

import org.mym.plog.DebugPrinter;
import org.mym.plog.PLog;
import org.mym.plog.config.PLogConfig;

import pribenix.common.imageloader.glide.config.ImageLoaderConfig;
import pribenix.common.util_lib.config.UtilsConfig;
import pribenix.reader.common.base.SDKCommonLifecycleCallback;
import pribenix.reader.common.base.SDKCommonLifecycleCallbackAdapter;

public class SDKCommonConfig {
    /**
     * Starts as true and stays true until setDebugMode is called.
     */
    public static boolean DEBUG = true;
    public static Context appContext;
    private static SDKCommonLifecycleCallback sdkCommonLifecycleCallback;

    public static void init(Application application) {
        // appContext stays null until init runs.
        SDKCommonConfig.appContext = application;
        UtilsConfig.initCommonUtil(application);
        ImageLoaderConfig.init(application);
        initPLog();
    }

    private static void initPLog() {
        PLog.init(PLogConfig.newBuilder()
                .globalTag("Youjie")
                .forceConcatGlobalTag(true)
                .needLineNumber(true)
                .needThreadInfo(false)
                .build());
    }


    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
        // PLog.init only sets the global tag and line options; the printer that does the output is
        // installed here.
        PLog.prepare(new DebugPrinter(debug));
    }

    public static void setSdkCommonLifecycleCallback(SDKCommonLifecycleCallback sdkCommonLifecycleCallback) {
        SDKCommonConfig.sdkCommonLifecycleCallback = sdkCommonLifecycleCallback;
    }

    public static SDKCommonLifecycleCallback getSdkCommonLifecycleCallback() {
        // Lazy default: the getter never returns null, and passing null to the setter brings the
        // adapter back on the next get.
        if(null == sdkCommonLifecycleCallback) {
            sdkCommonLifecycleCallback = new SDKCommonLifecycleCallbackAdapter();
        }
        return sdkCommonLifecycleCallback;
    }

}
