/*
 * Room database for the Quote entity at schema version 1, reached through one shared instance.
 * Companion.getDatabase builds it on the first call from the application context. It names the
 * database MyQuote and fills it by copying the asset database/quote.db. Later calls return that
 * same instance.
 */
package com.seltatix.astrology.zodiac.signs.free.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.seltatix.astrology.zodiac.signs.free.dao.Quote;
import com.seltatix.astrology.zodiac.signs.free.dao.QuoteDao;

@Database(entities = Quote.class, exportSchema = false, version = 1)
public abstract class QuoteDB extends RoomDatabase {
    public static QuoteDB instance;
    public   abstract QuoteDao getDao();

    public static final class Companion {
        public Companion() {
        }

        /**
         * Synchronized on the single Companion object, so two first calls cannot both build a
         * database.
         */
        public final synchronized QuoteDB getDatabase( Context context) {
           
            if (getInstance() == null) {
                setInstance(Room.databaseBuilder(context.getApplicationContext(), QuoteDB.class, "MyQuote").createFromAsset("database/quote.db").build());
            }
            return getInstance();
        }
    }

    public static final void setInstance(QuoteDB quoteDB) {
        instance = quoteDB;
    }

    public static final QuoteDB getInstance() {
        return instance;
    }






    public static final Companion Companion = new Companion();
}
