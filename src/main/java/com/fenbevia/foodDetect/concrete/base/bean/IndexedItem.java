/*
 * Pairs a SportLevel with an int position so the two can be passed around together as one
 * Serializable value; neither changes after construction.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

public class IndexedItem implements Serializable {

    private int index;
    private SportLevel item;

    public IndexedItem(int index, SportLevel item) {
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public SportLevel getItem() {
        return item;
    }
}
