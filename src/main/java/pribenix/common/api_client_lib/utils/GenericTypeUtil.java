package pribenix.common.api_client_lib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypeUtil {

    /**
     * The index-th type argument of the nearest parameterized superclass of clazz, e.g. List<Bean>
     * for new PojoResponse<List<Bean>>(){}; Object.class if there is none.
     */
    public static Type getSuperClassGenericType(Class<?> clazz, int index) {
        for (Class<?> cls = clazz; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                return index >= 0 && index < args.length ? args[index] : Object.class;
            }
        }
        return Object.class;
    }
}
