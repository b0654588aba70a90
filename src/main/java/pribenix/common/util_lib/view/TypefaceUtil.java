/*
 * Loads fonts from assets through Typeface.createFromAsset and keeps them in a static map keyed by
 * asset path. Repeated loads of the same path share one Typeface until clear empties the map.
 */
package pribenix.common.util_lib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import java.util.HashMap;

public class TypefaceUtil {
	private static HashMap<String, Typeface> cacheMap = new HashMap<>(1);

	/**
	 * 从assets读取字体，默认缓存
	 *
	 * @param context
	 * @param path
	 * @return
	 */
	public static Typeface loadFromAssets(@NonNull Context context, String path) {
		return loadFromAssets(context, path, true);
	}

	/**
	 * 从assets读取字体
	 *
	 * @param context
	 * @param path    assets下的字体文件路径
	 * @param cache   是否缓存
	 * @return
	 */
	public static Typeface loadFromAssets(@NonNull Context context, String path, boolean cache) {
		// The map is checked even when cache is false, so a path stored earlier is still returned
		// from the map.
		Typeface typeface = cacheMap.get(path);
		if (typeface != null) {
			return typeface;
		}
		typeface = Typeface.createFromAsset(context.getAssets(), path);
		if (cache && typeface != null) {
			cacheMap.put(path, typeface);
		}
		return typeface;
	}

	public static void clear() {
		cacheMap.clear();
	}
}
