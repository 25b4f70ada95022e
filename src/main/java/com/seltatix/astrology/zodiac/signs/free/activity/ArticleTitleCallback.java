/*
 * Logs the outcome of ArticleDetailActivity's reading report under that activity's log tag. It
 * keeps the reported title so the success message can name it.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.util.Log;

import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;

import app.network.ApiCallback;

public final class ArticleTitleCallback extends ApiCallback<BaseBean> {

    public final String title;

    public ArticleTitleCallback(String title){
        this.title = title;
    }

    @Override
    public void onFailure(String errorMsg) {
        super.onFailure(errorMsg);
        // A null error message is logged as an empty string.
        Log.e(ArticleDetailActivity.getLogTag(), errorMsg != null ? errorMsg : "");
    }

    @Override
    public void onSuccess(BaseBean t) {
        // The success response body is not inspected.
        Log.i(ArticleDetailActivity.getLogTag(), "onSuccess but title=\uff1a" + title);
    }

}
