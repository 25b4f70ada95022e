/*
 * Uses a ContentProvider as an early startup hook. When Android creates the provider, before
 * Application.onCreate, onCreate builds the Flurry agent with the same settings as
 * OtherSDKInitializer.initFlurry. Every data operation is a stub that returns 0 or null.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class SDKInitProvider extends ContentProvider {
    public final void initAnalytics() {
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(true);
        builder.withCaptureUncaughtExceptions(true);
        builder.withContinueSessionMillis(10000L);
        builder.withLogLevel(Log.VERBOSE);
        // In the shown code initAnalytics runs only from onCreate, and getContext is already set
        // by then.
        builder.build(getContext(), getContext().getString(R.string.ID_Flurry));
    }

    @Override
    public boolean onCreate() {
        initAnalytics();
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
