/*
 * Mutable holder of four strings: a title, a label, a URL and an icon. Each has its own getter and
 * setter with no checking, so a field stays null until it is set.
 */
package com.cynorel.navigaion.model2;

public final class Link {
    String title;
    String label;
    String url;
    String icon;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }
}
