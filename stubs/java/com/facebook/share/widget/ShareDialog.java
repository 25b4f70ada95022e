// Stand-in for the Facebook SDK share kit (not available here): there is no Facebook app or web
// dialog to hand content to, so show() only keeps the content in sharedContents (a test may read
// or clear it); the outcome would come back through the activity result, which nothing forwards.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareDialog {
    public static final List<Object> sharedContents = new CopyOnWriteArrayList<>();

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // The outcome of a share reaches the callback only through callbackManager; none comes.
    }

    /** Link content can always be shown (through the web dialog when the app is missing). */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void show(Object content) {
        sharedContents.add(content);
    }
}
