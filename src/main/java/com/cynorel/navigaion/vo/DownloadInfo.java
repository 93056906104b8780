/*
 * Holds six strings describing a download: id, name, path, type, url and version. Each private
 * field has its own setter and no getter.
 */
package com.cynorel.navigaion.vo;

public final class DownloadInfo {
    private String appId;
    private String name;
    private String path;
    private String type;
    private String url;
    private String version;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
