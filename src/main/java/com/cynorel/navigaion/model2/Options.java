/*
 * Mutable holder of one stored row: an id, a host and a path, a creation time, a search marker,
 * and two ints for ordering and URL type. Each value has a getter and a setter without checks.
 */
package com.cynorel.navigaion.model2;

/**
 * One row of the booknote or booknoteandhistory table; only sort has a non-zero default.
 */
public final class Options {
    /**
     * Kept as text, so its format is whatever the writer stored; nothing here parses or orders it.
     */
    private String createTime;
    /**
     * A String, not a boolean, so any text value is kept as given.
     */
    private String isSearch;
    private String host;
    private int id;
    private String path;
    /**
     * Default sort value of 100 stays until setSort is called.
     */
    private int sort = 100;
    private int urlType = 0;

    public final String getIsSearch() {
        return this.isSearch;
    }

    public final void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public final void setIsSearch(String isSearch) {
        this.isSearch = isSearch;
    }

    public final int getUrlType() {
        return this.urlType;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final String getHost() {
        return this.host;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getSort() {
        return this.sort;
    }

    public final String getCreateTime() {
        return this.createTime;
    }
}
