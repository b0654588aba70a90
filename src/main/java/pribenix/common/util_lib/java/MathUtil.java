package pribenix.common.util_lib.java;

import android.text.TextUtils;

/**
 * <p><strong>简单的数学运算</strong>
 * </p>
 */
public class MathUtil {

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value        需要转换的String字符串
     * @param defaultValue 如果String字符串无法转换成数值，则返回该值
     * @return 返回转换后的值
     */
    private static double parseValue(String value, double defaultValue) {

        // Null or "" gives the default. A blank string such as "  " trims to "" and then fails to
        // parse, which also gives the default.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        String val = value.trim();

        // ".5" becomes "0.5" before parsing.
        if (val.startsWith(".")) {
            val = "0" + val;
        }

        double multiple = 1;
        // Each trailing percent sign divides by 100: "50%" gives 0.5 and "50%%" gives 0.005.
        // Percent signs are stripped before per-mille signs, so "5‰%" gives 0.005 while "5%‰"
        // leaves "5%" and falls back to the default.
        while (val.endsWith("%")) {
            val = val.substring(0, val.length() - 1);
            multiple *= 0.01;
        }

        // Each trailing per-mille sign divides by 1000: "3‰" gives 0.003.
        while (val.endsWith("‰")) {
            val = val.substring(0, val.length() - 1);
            multiple *= 0.001;
        }

        double returnValue;

        try {
            // Besides plain numbers, this also accepts forms such as "NaN", "Infinity" and "1e3".
            // Anything else falls back to the default.
            returnValue = Double.parseDouble(val);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }

        return returnValue * multiple;
    }

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value 需要转换的String字符串
     * @return 返回转换后的值，默认为0
     */
    public static int parseInteger(String value) {

        return parseInteger(value, 0);
    }

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value        需要转换的String字符串
     * @param defaultValue 如果String字符串无法转换成数值，则返回该值
     * @return 返回转换后的值
     */
    public static int parseInteger(String value, int defaultValue) {
        // The cast truncates toward zero, so "2.9" gives 2 and "50%" gives 0. Values outside the
        // int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
        return (int) parseValue(value, defaultValue);
    }

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value 需要转换的String字符串
     * @return 返回转换后的值，默认为0
     */
    public static long parseLong(String value) {
        return parseLong(value, 0);
    }

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value        需要转换的String字符串
     * @param defaultValue 如果String字符串无法转换成数值，则返回该值
     * @return 返回转换后的值。
     */
    public static long parseLong(String value, long defaultValue) {
        // Same truncation and clamping as parseInteger, but to the long range.
        return (long) parseValue(value, defaultValue);
    }


    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value 需要转换的String字符串
     * @return 返回转换后的值，默认为0
     */
    public static float parseFloat(String value) {
        return parseFloat(value, 0);
    }

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value        需要转换的String字符串
     * @param defaultValue 如果String字符串无法转换成数值，则返回该值
     * @return 返回转换后的值。
     */
    public static float parseFloat(String value, float defaultValue) {
        return (float) parseValue(value, defaultValue);
    }

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value 需要转换的String字符串
     * @return 返回转换后的值，默认为0
     */
    public static double parseDouble(String value) {
        return parseDouble(value, 0);
    }

    /**
     * 将字符串转换为数值，并返回。
     *
     * @param value        需要转换的String字符串
     * @param defaultValue 如果String字符串无法转换成数值，则返回该值
     * @return 返回转换后的值。
     */
    public static double parseDouble(String value, double defaultValue) {
        return parseValue(value, defaultValue);
    }


}
