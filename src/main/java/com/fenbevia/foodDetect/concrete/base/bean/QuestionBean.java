package com.fenbevia.foodDetect.concrete.base.bean;

/**
 * One question of the help page: its title and its answer.
 */
public class QuestionBean {
    private String title;
    private String content;

    public QuestionBean(String title, String content) {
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
