package com.dallevex.mtp.hyns.api;

/**
 * A request sent over the HySignal long link (see Call); the builder takes the settings of
 * com.dallevex.hysignal.core.Request.
 */
public final class Request {

    final com.dallevex.hysignal.core.Request mSignalRequest;

    private Request(com.dallevex.hysignal.core.Request signalRequest) {
        mSignalRequest = signalRequest;
    }

    public static final class Builder {
        private final com.dallevex.hysignal.core.Request.Builder mBuilder = new com.dallevex.hysignal.core.Request.Builder();

        public Builder cmdId(int cmdId) {
            mBuilder.cmdId(cmdId);
            return this;
        }

        public Builder cgi(String cgi) {
            mBuilder.cgi(cgi);
            return this;
        }

        public Builder retryCount(int retryCount) {
            mBuilder.retryCount(retryCount);
            return this;
        }

        public Builder body(byte[] body) {
            mBuilder.body(body);
            return this;
        }

        public Builder channel(int channel) {
            mBuilder.channel(channel);
            return this;
        }

        public Builder limitFlow(boolean limitFlow) {
            mBuilder.limitFlow(limitFlow);
            return this;
        }

        public Builder limitFrequency(boolean limitFrequency) {
            mBuilder.limitFrequency(limitFrequency);
            return this;
        }

        public Builder totalTimeout(int totalTimeout) {
            mBuilder.totalTimeout(totalTimeout);
            return this;
        }

        public Builder priority(int priority) {
            mBuilder.priority(priority);
            return this;
        }

        public Builder networkStatusSensitive(boolean sensitive) {
            mBuilder.networkStatusSensitive(sensitive);
            return this;
        }

        public Request build() {
            return new Request(mBuilder.build());
        }
    }
}
