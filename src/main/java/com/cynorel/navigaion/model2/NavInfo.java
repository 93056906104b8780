/*
 * Mutable record filled one setter at a time; its strings start null and its ints start 0. Several
 * fields have setters but no getters: name, color, imagePath, rtype, adverType, isDown,
 * isShowExit, still and type. Code outside this package can write those fields but cannot read
 * them back.
 */
package com.cynorel.navigaion.model2;

/**
 * Plain holder of a game record (AppDataHelper.fetchGameInfo) or a message-line advert
 * (JsonDataParser.parseAdList), each field named after the JSON key it holds; all setters store
 * values as given, so null strings and negative counts pass through.
 */
public final class NavInfo {
    String title;
    String color;
    int appStar;
    int rtype;
    /**
     * Held as one String, not as a collection; this class does no splitting into separate entries.
     */
    String imageList;
    /**
     * Stored as text exactly as received; this class neither computes nor compares it.
     */
    String md5Code;
    String iconUrl;
    String imagePath;
    String downUrl;
    String packageName;
    String versionName;
    String appDesc;
    String name;
    int adverType;
    /**
     * Kept apart from id; the two have separate setters, so nothing here keeps them related.
     */
    int gameId;
    int downCount;
    /**
     * isDown and isShowExit are ints rather than booleans, so values other than 0 and 1 are kept
     * unchanged.
     */
    int isDown;
    int isShowExit;
    int still;
    int type;
    String url;
    int id;
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be held; no unit is applied or converted
     * here.
     */
    int apkSize;

    public final int getDownCount() {
        return this.downCount;
    }

    public final void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDownUrl() {
        return this.downUrl;
    }

    public final void setAppStar(int appStar) {
        this.appStar = appStar;
    }

    public final void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public final String getImageList() {
        return this.imageList;
    }

    public final void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public final void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public final String getMd5Code() {
        return this.md5Code;
    }

    public final void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public final void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public final String getAppDesc() {
        return this.appDesc;
    }

    public final void setAdverType(int adverType) {
        this.adverType = adverType;
    }

    public final void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getAppStar() {
        return this.appStar;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final int getApkSize() {
        return this.apkSize;
    }

    public final void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIsShowExit(int isShowExit) {
        this.isShowExit = isShowExit;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setStill(int still) {
        this.still = still;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final int getGameId() {
        return this.gameId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }
}
