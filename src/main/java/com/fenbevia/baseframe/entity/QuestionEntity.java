/*
 * Mutable holder for one answer to a question: the answer text, the answerer's id, the images and
 * the question's id, each with a getter and a setter.
 */
package com.fenbevia.baseframe.entity;

public class QuestionEntity {
    private String answer;
    private int answererId;
    /**
     * All images travel in one String; this class neither splits it nor checks its format.
     */
    private String images;
    private int questionId;

    public QuestionEntity(String answer, int answererId, String images, int questionId) {
        this.answer = answer;
        this.answererId = answererId;
        this.images = images;
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAnswererId() {
        return answererId;
    }

    public void setAnswererId(int answererId) {
        this.answererId = answererId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
