package pribenix.common.simplify.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Starts activities from an activity, a fragment or any other context. From a context that is not
 * an Activity it adds FLAG_ACTIVITY_NEW_TASK, and results can only come back to an activity or a
 * fragment.
 */
public class LauncherHelper {

    private final Context context;
    private final Fragment fragment;

    private LauncherHelper(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static LauncherHelper from(Context context) {
        return new LauncherHelper(context, null);
    }

    public static LauncherHelper from(Fragment fragment) {
        return new LauncherHelper(fragment.getActivity(), fragment);
    }

    /**
     * True when some activity can handle the intent.
     */
    public static boolean checkIntentAvailable(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public void startActivity(Class<?> activityClass) {
        if (context != null) startActivity(new Intent(context, activityClass));
    }

    public void startActivity(Intent intent) {
        if (intent == null) return;
        if (fragment != null) {
            if (fragment.isAdded()) fragment.startActivity(intent);
        } else if (context != null) {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void startActivityForResult(Class<?> activityClass, Bundle extras, int requestCode) {
        if (context == null) return;
        Intent intent = new Intent(context, activityClass);
        if (extras != null) intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Without an activity or fragment there is no one to get the result, so it starts plainly.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) return;
        if (fragment != null) {
            if (fragment.isAdded()) fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }
}
