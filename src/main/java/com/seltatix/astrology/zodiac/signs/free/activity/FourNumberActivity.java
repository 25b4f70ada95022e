/*
 * Shows four numerology numbers for the stored user and opens a detail screen when one is tapped.
 * onCreate loads the user saved under "user_info" and asks CommonUtils.needsRefresh, with the
 * "LoginDate" key, whether to fetch. If so, loadNumbers sends gender, birthday and marital status
 * to the API, and resultCallback fills the views and saves the numbers back. If not, the numbers
 * already cached on the user are shown. The firstLogin flag is shared between onCreate and
 * openNumberDetail and is forwarded to NumberActivity.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.NumBerResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import app.network.ApiCallback;
import app.network.ApiRepository;
import app.util.CommonUtils;
import app.util.EventTracker;
import app.util.ToastHelper;
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView;

import java.util.HashMap;

/**
 * <p>
 * This section contains some numerological content
 */
public final class FourNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lazily created map from view id to the view found for it, used only by findCachedView.
     */
    public HashMap viewCache;
    /**
     * False only between a fetch started in onCreate and the first detail screen opened;
     * openNumberDetail forwards it as "isFirstLogin" and then sets it true.
     */
    public boolean firstLogin;
    /**
     * onResult and onFailure both end in onRequestFinished, while only onSuccess stores and shows
     * the numbers.
     */
    public final ApiCallback<NumBerResultBean> resultCallback = new ApiCallback<NumBerResultBean>() {

        @Override
        public void onResult(NumBerResultBean t) {
            super.onResult(t);
            onRequestFinished();
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            onRequestFinished();
        }

        @Override
        public void onSuccess(NumBerResultBean t) {
            hideLoading();
            // Expects at least four content entries, mapped in order to the daily, personal year,
            // expression and life path slots of showNumbers; fewer entries make get throw.
            userBean.setNumber1(t.getData().getContent().get(0).getNumber());
            userBean.setNumber2(t.getData().getContent().get(1).getNumber());
            userBean.setNumber3(t.getData().getContent().get(2).getNumber());
            userBean.setNumber4(t.getData().getContent().get(3).getNumber());
            showNumbers(t.getData().getContent().get(0).getNumber(),
                    t.getData().getContent().get(1).getNumber(),
                    t.getData().getContent().get(2).getNumber(),
                    t.getData().getContent().get(3).getNumber());
            // Today's date under "LoginDate" is what onCreate passes to needsRefresh on the next
            // visit, and the constellation name is also saved as "CompareConstellation".
            AppSettingManager settings = AppSettingManager.INSTANCE;
            settings.putBean(userBean, "user_info");
            settings.putString(CommonUtils.getTodayDate(), "LoginDate");
            settings.putString(userBean.getConstellationName(), "CompareConstellation");
        }
    };
    public UserBean userBean;

    /**
     * Writes null over the "LoginDate" value that onSuccess sets, so a request that does not
     * succeed leaves no date stored.
     */
    public final void onRequestFinished() {
        hideLoading();
        AppSettingManager.INSTANCE.putString(null, "LoginDate");
        ToastHelper.INSTANCE.showRewardFailedToast(this);
    }

    /**
     * The first call after a fetch in onCreate sends isFirstLogin false, and every later call
     * sends true, because firstLogin is set only after the activity is started.
     */
    public final void openNumberDetail(String num, String title) {
        Intent intent = new Intent(this, NumberActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("title", title);
        if (firstLogin) {
            intent.putExtra("isFirstLogin", true);
        } else {
            intent.putExtra("isFirstLogin", false);
        }
        startActivity(intent);
        firstLogin = true;
    }

    /**
     * Request user's numerological information
     */
    public final void loadNumbers() {
        // onCreate always leaves userBean non-null, replacing a missing stored user with a new
        // UserBean, so the request is sent from there.
        if (userBean != null) {
            this.showLoading();
            ApiRepository.instance.fetchNumerology(
                    userBean.getGender(),
                    userBean.getBirthday(),
                    userBean.getMarial_status(),
                    resultCallback);
        }
    }

    /**
     * Writes the values in argument order to the dn, pn, en and ln views, which onClick later
     * reads back.
     */
    public final void showNumbers(String dailyNumber, String pyNumber, String expressionNumber, String lifePathNumber) {
        TypeFaceTextView dnTv = (TypeFaceTextView) findCachedView(R.id.dn);
        dnTv.setText(dailyNumber);

        TypeFaceTextView pnTv = (TypeFaceTextView) findCachedView(R.id.pn);
        pnTv.setText(pyNumber);

        TypeFaceTextView enTv = (TypeFaceTextView) findCachedView(R.id.en);
        enTv.setText(expressionNumber);

        TypeFaceTextView lnTv = (TypeFaceTextView) findCachedView(R.id.ln);
        lnTv.setText(lifePathNumber);
    }

    @Override
    public void onClick(View view) {
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.daily_number) {
            /// User clicks on the daily numerology entry
            EventTracker.instance.logEvent("Numerology_Click", "type", "Daily");
            TypeFaceTextView dnTv = (TypeFaceTextView) findCachedView(R.id.dn);
            // Passes the text currently displayed, so before a fetch completes this is whatever
            // the view holds.
            this.openNumberDetail(dnTv.getText().toString(), getString(R.string.text_nun1));
        } else if (id != null && id == R.id.py_number) {
            /// User clicks on the personal year numerology entry
            EventTracker.instance.logEvent("Numerology_Click", "type", "Person_Year");
            TypeFaceTextView ytTv = (TypeFaceTextView) findCachedView(R.id.pn);
            this.openNumberDetail(ytTv.getText().toString(), getString(R.string.text_nun2));
        } else if (id != null && id == R.id.e_number) {
            /// User clicks on the expression number numerology entry
            EventTracker.instance.logEvent("Numerology_Click", "type", "Expression");
            TypeFaceTextView enTv = (TypeFaceTextView) findCachedView(R.id.en);
            this.openNumberDetail(enTv.getText().toString(), getString(R.string.text_nun3));
        } else if (id != null && id == R.id.lp_number) {
            /// User clicks on life path numerology entry
            EventTracker.instance.logEvent("Numerology_Click", "type", "Life_Path");
            TypeFaceTextView lnTv = (TypeFaceTextView) findCachedView(R.id.ln);
            this.openNumberDetail(lnTv.getText().toString(), getString(R.string.text_nun4));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_number);

        if (this.isSupplementOn()) {
            this.activityShowAd("Supplement", true);
        }
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.close, getString(R.string.text_Numerology));


        // try to load the current numerological information
        AppSettingManager settings = AppSettingManager.INSTANCE;
        // Falls back to an empty UserBean when nothing is stored, so its numbers are unset until a
        // fetch succeeds.
        UserBean storedUser = settings.getUser("user_info");
        this.userBean = storedUser;
        if (storedUser == null) {
            this.userBean = new UserBean();
        }


        this.findCachedView(R.id.daily_number).setOnClickListener(this);
        this.findCachedView(R.id.py_number).setOnClickListener(this);
        this.findCachedView(R.id.e_number).setOnClickListener(this);
        this.findCachedView(R.id.lp_number).setOnClickListener(this);

        // The constellation name, or "Leo" if the user has none, goes to needsRefresh with the
        // "LoginDate" key that onSuccess stamps and onRequestFinished clears.
        Boolean firstLoginToday = CommonUtils.needsRefresh((userBean != null ? userBean.getConstellationName() : null) != null ? userBean.getConstellationName() : "Leo", "LoginDate");
        // determine whether to request numerological information
        if (firstLoginToday) {
            this.loadNumbers();
            firstLogin = false;
            // Writes null under four keys equal to the title strings that onClick passes to
            // NumberActivity, clearing whatever those keys held before this fetch.
            settings.putString(null, this.getString(R.string.text_nun1));
            settings.putString(null, this.getString(R.string.text_nun2));
            settings.putString(null, this.getString(R.string.text_nun3));
            settings.putString(null, this.getString(R.string.text_nun4));
        } else {
            // No fetch is needed, so the loader is hidden, the numbers saved by an earlier
            // onSuccess are shown, and details open with isFirstLogin true.
            firstLogin = true;
            this.hideLoading();
            String number1 = this.userBean.getNumber1();
            String number2 = this.userBean.getNumber2();
            String number3 = this.userBean.getNumber3();
            this.showNumbers(
                    number1,
                    number2,
                    number3,
                    this.userBean.getNumber4());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs when the stopped activity becomes visible again, so the supplement ad is
        // offered on every return as well as in onCreate.
        if (this.isSupplementOn()) {
            this.activityShowAd("Supplement", true);
        }
    }

    @Override
    public View findCachedView(int viewId) {
        // A null result from findViewById is stored too, but it reads back as a miss, so that id
        // is looked up again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
