/*
 * Records an answer chosen on a quiz question. The question's image url string is parsed as an
 * integer. The values 2, 5 and 8 select the key "gift", "place" or "ac", which is passed with the
 * answer string to the setting manager; any other value stores nothing.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment;

import android.util.Log;
import android.view.View;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.bean.QuestionBean;
import app.callback.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class AnswerClickListener implements OnItemClickListener {
    public final QuestionBean question;

    @Override
    public void onItemClick(View view, int position, String string) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(string, "string");
        QuestionBean bean = this.question;
        // A fragment built without arguments passes a null question, and the click is then
        // ignored.
        if (bean != null) {
            // the question's image url field holds a number that picks the setting key
            switch (Integer.parseInt(bean.getImageUrl())) {
                case 2:
                    Log.i("Debug", "gift:" + string);
                    AppSettingManager.INSTANCE.putString(string, "gift");
                    break;
                case 5:
                    Log.i("Debug", "place:" + string);
                    AppSettingManager.INSTANCE.putString(string, "place");
                    break;
                case 8:
                    Log.i("Debug", "ac:" + string);
                    AppSettingManager.INSTANCE.putString(string, "ac");
            }
        }

    }

    public AnswerClickListener(QuestionBean question) {
        this.question = question;
    }
}
