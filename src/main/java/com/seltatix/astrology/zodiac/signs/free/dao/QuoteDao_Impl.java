/*
 * Runs QuoteDao's two paged queries through Room: each method binds its arguments into a pooled
 * RoomSQLiteQuery and hands it to readQuotes, which executes it, copies every row into a new Quote
 * and then releases cursor and statement. Results come back in uid order as a plain list, empty
 * when the offset is past the last row.
 */
package com.seltatix.astrology.zodiac.signs.free.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation Room's annotation processor would generate for QuoteDao (written out by hand
 * in its form, as no processor runs in this build).
 */
public final class QuoteDao_Impl implements QuoteDao {
    private final RoomDatabase __db;

    public QuoteDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<Quote> getQuotesFrom(final int start) {
        final String _sql = "SELECT * FROM Quote ORDER BY uid LIMIT 60 OFFSET ?";
        // The second argument is the number of ? placeholders; the statement comes from Room's
        // shared pool and must be released, which readQuotes does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, start);
        return readQuotes(_statement);
    }

    @Override
    public List<Quote> getQuotesBetween(final int from, final int count) {
        final String _sql = "SELECT * FROM Quote ORDER BY uid LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Placeholders are numbered from 1 in the order they appear, so LIMIT gets count and
        // OFFSET gets from, the reverse of the parameter order; from 120 and count 60 returns the
        // 121st to 180th quotes by uid.
        _statement.bindLong(_argIndex, count);
        _argIndex = 2;
        _statement.bindLong(_argIndex, from);
        return readQuotes(_statement);
    }

    private List<Quote> readQuotes(final RoomSQLiteQuery _statement) {
        // Fails at once when called inside a suspending transaction, where this blocking read is
        // not allowed.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once before the loop, and a missing column
            // throws rather than filling the wrong field.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfQuoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_text");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img_id");
            final int _cursorIndexOfFont = CursorUtil.getColumnIndexOrThrow(_cursor, "font");
            final List<Quote> _result = new ArrayList<Quote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Quote _item;
                _item = new Quote();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                // Text columns holding SQL NULL become null fields, while uid is read straight as
                // an int.
                _item.quoteText = _cursor.isNull(_cursorIndexOfQuoteText) ? null : _cursor.getString(_cursorIndexOfQuoteText);
                _item.author = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                _item.categories = _cursor.isNull(_cursorIndexOfCategories) ? null : _cursor.getString(_cursorIndexOfCategories);
                _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                _item.imgId = _cursor.isNull(_cursorIndexOfImgId) ? null : _cursor.getString(_cursorIndexOfImgId);
                _item.font = _cursor.isNull(_cursorIndexOfFont) ? null : _cursor.getString(_cursorIndexOfFont);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or throws, so the cursor is always closed and the
            // statement returned to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
