/*
 * Mutable holder that pairs a title with an untyped list of entries; the setter stores the given
 * list reference as it is.
 */
package com.cynorel.navigaion.model2;

import java.util.List;

public final class Catalog {
    String title;
    List items;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final List getItems() {
        return this.items;
    }
}
