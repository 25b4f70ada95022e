/*
 * Holds one result as an imageUrl string and a text. Both start empty rather than null, so getters
 * return non-null until a setter passes null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class ResultsBean extends BaseBean {

   
    private String imageUrl = "";
   
    private String text = "";

    
    public   String getImageUrl() {
        return this.imageUrl;
    }

    public   String getText() {
        return this.text;
    }

 
    public   void setImageUrl(String imageUrl) {
       
        this.imageUrl = imageUrl;
    }

    public   void setText(String text) {
       
       this.text = text;
    }
}
