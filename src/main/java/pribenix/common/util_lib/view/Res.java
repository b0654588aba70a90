/*
 * Holds one static application context so that strings, colors, drawables and dimensions can be
 * read anywhere without passing a context. init must run before any getter, because until then the
 * field is null.
 */
package pribenix.common.util_lib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

public class Res {
	private static Context context;

	public static void init(Context context) {
		// Keeping the application context rather than the caller's context means no activity is
		// held by this static field.
		Res.context = context.getApplicationContext();
	}

	public static String string(@StringRes int stringRes) {
		return context.getString(stringRes);
	}

	public static int color(@ColorRes int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}

	public static Drawable drawable(@DrawableRes int drawableRes) {
		return ContextCompat.getDrawable(context, drawableRes);
	}

	public static float dimen(@DimenRes int dimenRes) {
		return context.getResources().getDimension(dimenRes);
	}

	public static float dimensionPixelSize(@DimenRes int dimenRes) {
		return context.getResources().getDimensionPixelSize(dimenRes);
	}
}
