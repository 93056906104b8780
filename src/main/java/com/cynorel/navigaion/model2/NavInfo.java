package com.cynorel.navigaion.model2;

/**
 * Plain holder of navigation entry fields with no validation; all setters store values as given,
 * so null strings and negative counts pass through.
 */
public final class NavInfo {
    String label;
    String url;
    int sortOrder;
    int version;
    String summary;
    String icon;
    String category;
    String tag;
    String title;
    String subtitle;
    String description;
    String image;
    String name;
    int level;
    /**
     * Paging fields are independent ints; nothing here keeps currentPage within pageCount or
     * startIndex below endIndex.
     */
    int currentPage;
    int pageCount;
    int startIndex;
    int endIndex;
    int step;
    int maxCount;
    String footer;
    /**
     * totalPages is separate from pageCount and has only a setter, so reading it back needs a new
     * getter.
     */
    int totalPages;
    int retryCount;

    public final int getPageCount() {
        return this.pageCount;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }

    public final String getFooter() {
        return this.footer;
    }
}
