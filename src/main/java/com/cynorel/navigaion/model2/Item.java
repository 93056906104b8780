/*
 * Mutable holder for one entry's caption, text, thumbnail image, link and numeric position.
 */
package com.cynorel.navigaion.model2;

public final class Item {
    String caption;
    /**
     * link and position have setters but no getters, so only code in this package can read them
     * back, through the fields; position stays 0 until it is set.
     */
    String link;
    int position;
    String text;
    String thumb;

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setLink(String link) {
        this.link = link;
    }
}
