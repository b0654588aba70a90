package pribenix.common.util_lib.java;

import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * Reads the field declared by cls on obj, private ones too; null when it cannot be read.
     */
    public static Object getField(Class<?> cls, Object obj, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }
}
