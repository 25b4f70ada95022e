package com.seltatix.astrology.zodiac.signs.free.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the bundled quote database. imgId names a mipmap background and font a file under
 * assets/font/, both used as given when a quote page is shown.
 */
@Entity(tableName = "Quote")
public class Quote {
    /**
     * uid orders the quote windows in QuoteDao; each column name must match what QuoteDao_Impl
     * reads, or getColumnIndexOrThrow fails.
     */
    @PrimaryKey
    @ColumnInfo(name = "uid")
    public int uid;

    /**
     * Any text column may be null when read from the database.
     */
    @ColumnInfo(name = "quote_text")
    public String quoteText;

    @ColumnInfo(name = "author")
    public String author;

    @ColumnInfo(name = "categories")
    public String categories;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "img_id")
    public String imgId;

    @ColumnInfo(name = "font")
    public String font;

    public int getUid() {
        return uid;
    }

    /** The quote text itself. */
    public String getQuote() {
        return quoteText;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return categories;
    }

    public String getUrl() {
        return url;
    }

    /** Mipmap resource name of the page background, e.g. "quote_bg_1". */
    public String getImgId() {
        return imgId;
    }

    /** Font file name under assets/font/, e.g. "DejaVuSerif.ttf". */
    public String getFont() {
        return font;
    }
}
