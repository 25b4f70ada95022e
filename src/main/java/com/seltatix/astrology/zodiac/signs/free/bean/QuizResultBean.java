/*
 * Wraps a list of quizzes that starts empty; getData hands out that same list rather than a copy.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class QuizResultBean extends BaseBean {
    
    private  ArrayList<QuizBean> data = new ArrayList<>();

    public   ArrayList<QuizBean> getData() {
        return this.data;
    }

    
    public   void setData(ArrayList<QuizBean> data) {
        
        this.data = data;
    }
}
