/*
 * Calls the app's ApiRepository directly and checks which callback each request reaches. Outcome
 * records the callback kind and its bean, and await keeps idling until one of them has fired. The
 * Splash test instead launches the real screen and compares the stored ad config with the
 * "ad_config" section of the backend's data.json, reducing each ad group to id/cpminfo strings.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltatix.astrology.zodiac.signs.free.activity.SplashActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;
import com.seltatix.astrology.zodiac.signs.free.bean.BirthChartResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.CharacterBean;
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.network.ApiCallback;
import app.network.ApiRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The app's own ApiRepository (Retrofit + OkHttp + Rx) against the replacement backend, and Splash's ad config. */
@RunWith(AppTestRunner.class)
public class BackendTest {

    /** Records which callback the task reported to: "ok", "result" (non-OK status) or "failure". */
    static final class Outcome<T extends BaseBean> extends ApiCallback<T> {
        /**
         * Stays null until a callback runs. The AtomicReference lets the polling loop see a write
         * made on any thread.
         */
        final AtomicReference<String> kind = new AtomicReference<>();
        T bean;

        @Override public void onSuccess(T data) { bean = data; kind.set("ok"); }
        @Override public void onResult(T t) { bean = t; kind.set("result"); }
        /**
         * A failure leaves bean null, so tests that reach this kind must not read bean.
         */
        @Override public void onFailure(String err) { kind.set("failure"); }

        Outcome<T> await() {
            // Idles up to 100 rounds of 100 ms and stops as soon as a kind is set. If none
            // arrives, the assertion fails with a message rather than a NullPointerException later
            // on.
            for (int i = 0; i < 100 && kind.get() == null; i++) AppRun.idle(100);
            assertNotNull("no answer from the backend", kind.get());
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
    }

    @Test
    public void contentEndpointAnswersTheSignsCharacter() {
        Outcome<CharacterBean> out = new Outcome<>();
        ApiRepository.instance.fetchCharacter("Leo", out);
        out.await();
        assertEquals("ok", out.kind.get());
        assertEquals("Leo", out.bean.getData().getHoroscope());
        assertFalse(out.bean.getData().getTraits().isEmpty());
    }

    @Test
    public void birthChartSunSignIsComputedFromTheBirthday() {
        Outcome<BirthChartResultBean> aug = new Outcome<>();
        // Both requests are issued before either is awaited, so they are in flight together. Dates
        // are month first: 08-10-1990 is 10 August, a Leo, and 01-05-1990 is 5 January, a
        // Capricorn.
        ApiRepository.instance.fetchBirthChart("Ann", "", "", 0, "08-10-1990", "", "", aug);
        Outcome<BirthChartResultBean> jan = new Outcome<>();
        ApiRepository.instance.fetchBirthChart("Ann", "", "", 0, "01-05-1990", "", "", jan);
        assertEquals("Leo", aug.await().bean.getData().getHoroscope());
        assertEquals("Capricorn", jan.await().bean.getData().getHoroscope());
    }

    @Test
    public void unknownSignReachesOnResultNotOnSuccess() {
        Outcome<CharacterBean> bad = new Outcome<>();
        // "Dragon" is not a sign, so the server answers with a non-OK status and the callback
        // routes it to onResult.
        ApiRepository.instance.fetchCharacter("Dragon", bad);
        assertEquals("result", bad.await().kind.get());
        assertFalse("OK".equals(bad.bean.getStatus()));
    }

    @Test
    public void splashStoresTheAdConfigDecryptedFromTheServer() throws Exception {
        AppRun run = new AppRun();
        run.launch(SplashActivity.class, new Intent(AppRun.app(), SplashActivity.class));
        // Gives Splash time to fetch, decrypt and store the config.
        AppRun.idle(3000);
        ConfigResultBean.ConfigResultBeanData stored = AppSettingManager.INSTANCE.getConfigData("config_ad");
        assertNotNull(stored);
        JsonObject data;
        // The expected values come from the same resource the backend serves; a missing resource
        // makes the stream null and the reader fails.
        try (InputStreamReader r = new InputStreamReader(getClass().getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, JsonObject.class);
        }
        ConfigResultBean.ConfigResultBeanData served = new Gson().fromJson(data.get("ad_config"), ConfigResultBean.ConfigResultBeanData.class);
        assertEquals(ids(served.getADID().getInterstitial()), ids(stored.getADID().getInterstitial()));
        assertEquals(ids(served.getADID().getReward()), ids(stored.getADID().getReward()));
        assertEquals(ids(served.getADID().getNative()), ids(stored.getADID().getNative()));
    }

    /**
     * Each group becomes one string: ads with ids A and B and cpminfo 1 and 2 give "A/1 B/2 ". The
     * lists therefore match only when the ids, their order and the grouping all agree.
     */
    static List<String> ids(List<ArrayList<ConfigResultBean.AdInfo>> groups) {
        List<String> out = new ArrayList<>();
        for (List<ConfigResultBean.AdInfo> g : groups) {
            StringBuilder s = new StringBuilder();
            for (ConfigResultBean.AdInfo a : g) s.append(a.getId()).append('/').append(a.getCpminfo()).append(' ');
            out.add(s.toString());
        }
        return out;
    }
}
