/*
 * Holds the process-wide HTTP settings: a ResultBuilder and NetOptions keyed by API class. get()
 * lazily creates an empty configuration when none is installed. Builder.build() sets ILog's
 * logger, then installs a new instance, replacing whatever get() returned before. Code that calls
 * get() per request sees a later build() from then on.
 */
package thirdparty.http.lib.core.configuration;

import java.util.HashMap;
import java.util.Map;

import thirdparty.http.lib.core.util.ILog;
import thirdparty.http.lib.data.ResultBuilder;

/**
 * Process-wide settings of the HTTP layer, installed by Builder.build().
 */
public class NetConfiguration {
    private static volatile NetConfiguration sInstance;

    private final ResultBuilder resultBuilder;
    private final Map<Class<?>, NetOptions> optionsMap;

    private NetConfiguration(Builder builder) {
        resultBuilder = builder.resultBuilder;
        // The map is copied, so setNetOptions calls on the builder after build() leave this
        // instance unchanged.
        optionsMap = new HashMap<>(builder.optionsMap);
    }

    /**
     * The installed settings; an empty configuration until build() is called.
     */
    public static NetConfiguration get() {
        // Double-checked locking on the volatile field creates the empty default at most once.
        if (sInstance == null) {
            synchronized (NetConfiguration.class) {
                if (sInstance == null) {
                    sInstance = new NetConfiguration(new Builder());
                }
            }
        }
        return sInstance;
    }

    /**
     * The options registered for the API class or its nearest superclass; empty options if none.
     */
    public NetOptions getNetOptions(Class<?> apiClass) {
        // Walks up the superclass chain, so options registered for a base API class also cover its
        // subclasses; interfaces are not searched.
        for (Class<?> cls = apiClass; cls != null; cls = cls.getSuperclass()) {
            NetOptions options = optionsMap.get(cls);
            if (options != null) {
                return options;
            }
        }
        // A miss gives a fresh NetOptions, whose client is the shared default and whose filter is
        // null.
        return new NetOptions();
    }

    public ResultBuilder getResultBuilder() {
        return resultBuilder;
    }

    public static class Builder {
        private ILog.Logger logger;
        private ResultBuilder resultBuilder;
        private final Map<Class<?>, NetOptions> optionsMap = new HashMap<>();

        public Builder setLogger(ILog.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setResultBuilder(ResultBuilder resultBuilder) {
            this.resultBuilder = resultBuilder;
            return this;
        }

        public Builder setNetOptions(Class<?> apiClass, NetOptions netOptions) {
            optionsMap.put(apiClass, netOptions);
            return this;
        }

        /**
         * Installs the settings for the whole process and returns them.
         */
        public NetConfiguration build() {
            ILog.setLogger(logger);
            sInstance = new NetConfiguration(this);
            return sInstance;
        }
    }
}
