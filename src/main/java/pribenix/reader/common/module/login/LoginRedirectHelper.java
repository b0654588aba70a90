package pribenix.reader.common.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Carries the redirect wanted after login (an activity to open, or another action) in the login
 * intent, and reads it back in the login screen.
 */
public class LoginRedirectHelper {
    private static final String EXTRA_BUNDLE = "login_redirect_extra_bundle";
    private static final String REDIRECT_ACTIVITY = "login_redirect_activity";
    private static final String REDIRECT_OTHER_ACTION = "login_redirect_other_action";

    /**
     * A null extra is stored as an empty Bundle, since a missing bundle means "no redirect".
     */
    public static Intent setRedirectData(Context context, Class<? extends Activity> loginClass, @Nullable Bundle extra,
                                         @Nullable String redirectActivityClassName, @Nullable String redirectOtherAction) {
        Intent intent = new Intent(context, loginClass);
        intent.putExtra(EXTRA_BUNDLE, extra == null ? new Bundle() : extra);
        intent.putExtra(REDIRECT_ACTIVITY, redirectActivityClassName);
        intent.putExtra(REDIRECT_OTHER_ACTION, redirectOtherAction);
        return intent;
    }

    public static Bundle getLoginExtraBundle(Activity activity) {
        return activity == null ? null : activity.getIntent().getBundleExtra(EXTRA_BUNDLE);
    }

    public static String getRedirectActivityClassName(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra(REDIRECT_ACTIVITY);
    }

    public static String getRedirectOtherAction(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra(REDIRECT_OTHER_ACTION);
    }
}
