// Part of the HySignal long-link client stand-in (see HySignalClient): one request over the link.
package com.dallevex.hysignal.core;

public final class Request {
    final int cmdId;
    final String cgi;
    final int channel;
    final int retryCount;
    final byte[] body;
    final boolean networkStatusSensitive;
    final boolean limitFlow;
    final boolean limitFrequency;
    final int totalTimeout;
    final int priority;

    private Request(Builder b) {
        cmdId = b.cmdId;
        cgi = b.cgi;
        channel = b.channel;
        retryCount = b.retryCount;
        body = b.body;
        networkStatusSensitive = b.networkStatusSensitive;
        limitFlow = b.limitFlow;
        limitFrequency = b.limitFrequency;
        totalTimeout = b.totalTimeout;
        priority = b.priority;
    }

    public String getCgi() {
        return cgi;
    }

    public static final class Builder {
        private int cmdId;
        private String cgi = "/";
        private int channel;
        private int retryCount;
        private byte[] body = new byte[0];
        private boolean networkStatusSensitive;
        private boolean limitFlow;
        private boolean limitFrequency;
        private int totalTimeout;
        private int priority;

        public Builder cmdId(int cmdId) {
            this.cmdId = cmdId;
            return this;
        }

        public Builder cgi(String cgi) {
            this.cgi = cgi;
            return this;
        }

        public Builder channel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body == null ? new byte[0] : body;
            return this;
        }

        public Builder networkStatusSensitive(boolean sensitive) {
            this.networkStatusSensitive = sensitive;
            return this;
        }

        public Builder limitFlow(boolean limitFlow) {
            this.limitFlow = limitFlow;
            return this;
        }

        public Builder limitFrequency(boolean limitFrequency) {
            this.limitFrequency = limitFrequency;
            return this;
        }

        public Builder totalTimeout(int totalTimeoutMs) {
            this.totalTimeout = totalTimeoutMs;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
