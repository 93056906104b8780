package com.cynorel.navigaion.model2;

/**
 * Connection options; only limit and index have non-zero defaults.
 */
public final class Options {
    private String account;
    private String token;
    private String host;
    private int timeout;
    private String path;
    /**
     * Default page size of 100 stays until setLimit is called.
     */
    private int limit = 100;
    private int index = 0;

    public final String getToken() {
        return this.token;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final String getHost() {
        return this.host;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final String getAccount() {
        return this.account;
    }
}
