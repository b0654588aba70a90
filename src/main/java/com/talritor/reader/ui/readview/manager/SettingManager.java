package com.talritor.reader.ui.readview.manager;

import com.talritor.reader.ui.readview.utils.SharedPreferencesUtil;
import com.talritor.reader.ui.readview.utils.StringUtils;

/**
 * Reader settings and per-book read progress, kept in SharedPreferencesUtil.
 */
public class SettingManager {

    private static final SettingManager INSTANCE = new SettingManager();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    /**
     * {chapter (1-based, default 1), start offset, end offset} of the page last shown; the
     * offsets are character positions in the chapter text.
     */
    public int[] getReadProgress(String bookId) {
        return new int[]{
                prefs().getInt(StringUtils.creatAcacheKey(bookId, "chapter"), 1),
                prefs().getInt(StringUtils.creatAcacheKey(bookId, "startPos"), 0),
                prefs().getInt(StringUtils.creatAcacheKey(bookId, "endPos"), 0)};
    }

    public void saveReadProgress(String bookId, int chapter, int startPos, int endPos) {
        prefs().putInt(StringUtils.creatAcacheKey(bookId, "chapter"), chapter);
        prefs().putInt(StringUtils.creatAcacheKey(bookId, "startPos"), startPos);
        prefs().putInt(StringUtils.creatAcacheKey(bookId, "endPos"), endPos);
    }

    /**
     * 0 = day (default), 5 = night.
     */
    public int getReadTheme() {
        return prefs().getInt("readTheme", 0);
    }

    public void saveReadTheme(int theme) {
        prefs().putInt("readTheme", theme);
    }

    /**
     * True when the reader's own slider sets the brightness; false (default) follows the system.
     */
    public boolean isAutoBrightness() {
        return prefs().getBoolean("autoBrightness", false);
    }

    public void saveAutoBrightness(boolean enable) {
        prefs().putBoolean("autoBrightness", enable);
    }

    /**
     * The slider's brightness; 0 when never saved.
     */
    public int getReadBrightness() {
        return prefs().getInt("readBrightness", 0);
    }

    public void saveReadBrightness(int brightness) {
        prefs().putInt("readBrightness", brightness);
    }
}
