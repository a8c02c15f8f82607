/*
 * A Serializable pairing of a group name with an IndexedItem type. Both are set once in the
 * constructor and only read afterward.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

public class FoodGroup implements Serializable {
    private String name;
    private IndexedItem type;

    public FoodGroup(String name, IndexedItem type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public IndexedItem getType() {
        return type;
    }
}
