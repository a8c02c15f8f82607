/*
 * Immutable title and content pair making up one row, set in the constructor and never checked for
 * null.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

/**
 * One title/content row of the dish introduction.
 */
public class DishIntroItem {
    private String title;
    private String content;

    public DishIntroItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
