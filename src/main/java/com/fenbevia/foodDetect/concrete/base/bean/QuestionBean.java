package com.fenbevia.foodDetect.concrete.base.bean;

/**
 * One question of the help page: a title and its answer, the same pair as a dish introduction row.
 */
public class QuestionBean extends DishIntroItem {

    /**
     * Adds no state; title holds the question and content its answer.
     */
    public QuestionBean(String title, String content) {
        super(title, content);
    }
}
