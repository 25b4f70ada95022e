package com.seltatix.astrology.zodiac.signs.free.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * Reads quotes in uid order, in windows: the quote screen shows them as pages and loads the next
 * 60 when the last page is reached.
 */
@Dao
public interface QuoteDao {
    /** The 60 quotes that follow the first start ones (fewer at the end, none past it). */
    @Query("SELECT * FROM Quote ORDER BY uid LIMIT 60 OFFSET :start")
    List<Quote> getQuotesFrom(int start);

    /** count quotes from position from on; used to reopen the screen around a saved position. */
    @Query("SELECT * FROM Quote ORDER BY uid LIMIT :count OFFSET :from")
    List<Quote> getQuotesBetween(int from, int count);
}
