// Stand-in for the PLog logging library org.mym.plog (not served by any registry): the logger's settings.
package org.mym.plog.config;

/**
 * Settings PLog reads on every line: the global tag, whether it is joined to the caller's tag, and
 * whether the thread name and the caller's file and line are added.
 */
public class PLogConfig {
    public final String globalTag;
    public final boolean forceConcatGlobalTag;
    public final boolean needLineNumber;
    public final boolean needThreadInfo;

    private PLogConfig(Builder builder) {
        globalTag = builder.globalTag;
        forceConcatGlobalTag = builder.forceConcatGlobalTag;
        needLineNumber = builder.needLineNumber;
        needThreadInfo = builder.needThreadInfo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String globalTag = "PLog";
        private boolean forceConcatGlobalTag;
        private boolean needLineNumber;
        private boolean needThreadInfo;

        public Builder globalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Builder forceConcatGlobalTag(boolean force) {
            forceConcatGlobalTag = force;
            return this;
        }

        public Builder needLineNumber(boolean need) {
            needLineNumber = need;
            return this;
        }

        public Builder needThreadInfo(boolean need) {
            needThreadInfo = need;
            return this;
        }

        public PLogConfig build() {
            return new PLogConfig(this);
        }
    }
}
