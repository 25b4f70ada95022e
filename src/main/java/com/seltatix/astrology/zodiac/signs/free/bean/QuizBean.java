/*
 * Holds one quiz: title, subtitle, image and players strings, an id, and lists of questions and
 * results. Every field except quiz_id starts as an empty string or empty list, so those getters
 * return non-null until a setter is given null. quiz_id stays null until setQuiz_id runs.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class QuizBean extends BaseBean {


    private String image = "";
    private String players = "";

    private ArrayList<QuestionBean> questions = new ArrayList<QuestionBean>();
    private ArrayList<ResultsBean> results = new ArrayList<ResultsBean>();

    private String quiz_id;
    private String subtitle = "";
    private String title = "";

    public   String getImage() {
        return this.image;
    }

    public   String getPlayers() {
        return this.players;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this quiz.
     */
    public   ArrayList<QuestionBean> getQuestions() {
        return this.questions;
    }

    public   String getQuiz_id() {
        return this.quiz_id;
    }

    public   ArrayList<ResultsBean> getResults() {
        return this.results;
    }

    public   String getSubtitle() {
        return this.subtitle;
    }

    public   String getTitle() {
        return this.title;
    }


    public   void setImage(String image) {
       
        this.image = image;
    }

    public   void setPlayers(String players) {
       
        this.players = players;
    }

    /**
     * Keeps the caller's list itself, so changes made through either reference are shared.
     */
    public   void setQuestions(ArrayList<QuestionBean> questions) {
       
        this.questions = questions;
    }

    public   void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public   void setResults(ArrayList<ResultsBean> results) {
       
        this.results = results;
    }

    public   void setSubtitle(String subtitle) {
       
        this.subtitle = subtitle;
    }

    public   void setTitle(String title) {
       
        this.title = title;
    }
}
