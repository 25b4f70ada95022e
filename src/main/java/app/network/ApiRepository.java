/*
 * Gives screens one entry point per backend call: each method takes plain arguments plus an
 * ApiCallback typed to the expected result bean, and builds the matching task from app.task with
 * them. Every method returns void and keeps no task reference, so the caller hears of results only
 * through the callback it passed, and nothing here can cancel or wait for a request. Calls tied to
 * the user pass the device id from getDeviceId as the first task argument. The others forward
 * their arguments as given, and only the city search adds fixed extras.
 */
package app.network;

import com.seltatix.astrology.zodiac.signs.free.MmoApplication;
import com.seltatix.astrology.zodiac.signs.free.bean.AccessTokenBean;
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;
import com.seltatix.astrology.zodiac.signs.free.bean.BirthChartResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.CallbckQuestionBean;
import com.seltatix.astrology.zodiac.signs.free.bean.CharacterBean;
import com.seltatix.astrology.zodiac.signs.free.bean.CityResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.DataResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.FCMResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.HandAnalysisBean;
import com.seltatix.astrology.zodiac.signs.free.bean.HandBean;
import com.seltatix.astrology.zodiac.signs.free.bean.HoroscopeDataBean;
import com.seltatix.astrology.zodiac.signs.free.bean.LoveResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.NameResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.NumBerResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.NumerologyBean;
import com.seltatix.astrology.zodiac.signs.free.bean.PushNewBean;
import com.seltatix.astrology.zodiac.signs.free.bean.QuizResultBean;
import com.seltatix.astrology.zodiac.signs.free.bean.ZodiacResultBean;

import app.task.AccessTokenTask;
import app.task.ArticleTask;
import app.task.BirthChartPairTask;
import app.task.BirthChartTask;
import app.task.CharacterTask;
import app.task.CityTask;
import app.task.ConfigTask;
import app.task.DataTask;
import app.task.FcmTokenTask;
import app.task.HandAnalysisTask;
import app.task.HandTask;
import app.task.HoroscopeDataTask;
import app.task.InfoTask;
import app.task.LoveTask;
import app.task.NameTask;
import app.task.NumberTask;
import app.task.NumerologyTask;
import app.task.ProfileTask;
import app.task.PurchaseTask;
import app.task.PushTask;
import app.task.QuestionCallbackTask;
import app.task.QuizDetailTask;
import app.task.QuizTask;
import app.task.TitleTask;
import app.task.ZodiacCompatTask;

public final class ApiRepository {
    /**
     * A single instance is built eagerly, and the private constructor below stops any other
     * instance from being made.
     */
    public static final ApiRepository instance = new ApiRepository();

    private ApiRepository() {
    }

    /**
     * Builds a PushTask and yields a PushNewBean; the two strings line up with the {article} and
     * {url} path pieces of ApiService.getArticle, which returns the same bean.
     */
    public final void fetchArticle(String article, String url, ApiCallback<PushNewBean> listener) {
        new PushTask(article, url, listener);
    }

    /**
     * The device id goes first, as the udid of ApiService.getBirthChart; north and west stay
     * strings while offset is an int.
     */
    public final  void fetchBirthChart(String name, String north, String west, int offset, String birthday, String bornPlace, String timezone, ApiCallback<BirthChartResultBean> callback) {
        new BirthChartTask(getDeviceId(), name, north, west, offset, birthday, bornPlace, timezone, callback);
    }

    public final  void fetchCharacter(String horoscope, ApiCallback<CharacterBean> callback) {

        new CharacterTask(horoscope, callback);
    }

    public final  void fetchCityList(String startWith, ApiCallback<CityResultBean> callback) {
        // Only the prefix varies; the other five arguments are constants in the same order as
        // searchCity's featureClass, style, maxRows, username and lang parameters.
        new CityTask(startWith, "p", "full", 20, "birthreport", "", callback);
    }

    public final  void fetchConfig(ApiCallback<ConfigResultBean> listener) {

        new ConfigTask(listener);
    }

    /**
     * Read afresh from the application singleton on each call and never cached here, so the
     * application object must exist before any method that uses the device id runs.
     */
    public final String  getDeviceId() {
        return MmoApplication.Companion.getInstance().getUdid();
    }

    public final  void fetchHoroscope(String constellation, ApiCallback<HoroscopeDataBean> listener) {

        new HoroscopeDataTask(constellation, listener);
    }

    public final  void fetchLove(String h1, String h2, ApiCallback<LoveResultBean> listener) {

        new LoveTask(h1, h2, listener);
    }

    public final  void fetchHoroscopeData(String horoscope, ApiCallback<DataResultBean> listener) {

        new DataTask(horoscope, listener);
    }

    public final  void fetchNameCompatibility(String name1, String name2, ApiCallback<NameResultBean> listener) {

        new NameTask(name1, name2, listener);
    }

    public final  void fetchNews(String category, String page, ApiCallback<ArticleResultBean> listener) {

        new ArticleTask(category, page, listener);
    }

    /**
     * Goes to NumberTask with the device id and yields NumBerResultBean; the text for a single
     * number comes from fetchNumerologyText instead.
     */
    public final  void fetchNumerology(String gender, String birthday, String status, ApiCallback<NumBerResultBean> listener) {

        new NumberTask(getDeviceId(), gender, birthday, status, listener);
    }

    /**
     * Sends no device id; type and number stay ints, as in ApiService.getNumerologyText.
     */
    public final  void fetchNumerologyText(int type, int number, ApiCallback<NumerologyBean> listener) {
        new NumerologyTask(type, number, listener);
    }

    /**
     * Same two-string shape as fetchQuizDetail, but the result is parsed as a HandBean.
     */
    public final  void fetchHandDetail(String horoscope, String data, ApiCallback<HandBean> listener) {

        new HandTask(horoscope, data, listener);
    }

    public final  void fetchQuiz(String type, String page, ApiCallback<QuizResultBean> listener) {

        new QuizTask(type, page, listener);
    }

    /**
     * Pairs with ApiService.getQuizByPath, where quizid and url are path pieces; fetchQuiz instead
     * pages a list by type.
     */
    public final  void fetchQuizDetail(String quizid, String url, ApiCallback<QuizResultBean> listener) {

        new QuizDetailTask(quizid, url, listener);
    }

    /**
     * Each person's name, birthday and gender follow the device id, person 1 first and then person
     * 2; the result bean is the same one fetchBirthChart uses.
     */
    public final  void fetchRelationship(String name1, String birthday1, String gender1, String name2, String birthday2, String gender2, ApiCallback<BirthChartResultBean> listener) {

        new BirthChartPairTask(getDeviceId(), name1, birthday1, gender1, name2, birthday2, gender2, listener);
    }

    public final  void fetchZodiacCompatibility(String h1, String h2, ApiCallback<ZodiacResultBean> listener) {

        new ZodiacCompatTask(h1, h2, listener);
    }

    /**
     * The grant type and client credentials are forwarded as given, and no device id is added.
     */
    public final  void requestAccessToken(String grantType, String clientID, String clientSecret, ApiCallback<AccessTokenBean> listener) {

        new AccessTokenTask(grantType, clientID, clientSecret, listener);
    }

    public final void postReading(String title, ApiCallback<BaseBean> listener) {
        String udid = getDeviceId();
        new TitleTask(udid, title, listener);
    }

    public final  void postCallbackQuestion(String data, String type, String extra, ApiCallback<CallbckQuestionBean> listener) {
        String udid = getDeviceId();
        new QuestionCallbackTask(udid, data, type, extra, listener);
    }

    public final  void postFcmInfo(String token, String horoscope, String timeZone, ApiCallback<FCMResultBean> listener) {
        String udid = getDeviceId();
        new FcmTokenTask(udid, token, horoscope, timeZone, listener);
    }

    /**
     * Sends no device id; the caller supplies both the token and the image as strings.
     */
    public final  void analyzeHand(String token, String image, ApiCallback<HandAnalysisBean> listener) {
        new HandAnalysisTask(token, image, listener);
    }

    public final  void purchaseHoroscope(String subscriptionId, String token, String skuDetails, ApiCallback<CallbckQuestionBean> listener) {

        String udid = getDeviceId();
        // The package name is a fixed literal rather than one read at run time, so a build under
        // another application id still sends this value.
        new PurchaseTask(udid, "com.seltatix.astrology.zodiac.signs.free", subscriptionId, token, skuDetails, listener);
    }

    /**
     * The device id goes out with the type and info strings, matching the three form fields of
     * ApiService.updateUser.
     */
    public final  void updateUser(String type, String info, ApiCallback<BaseBean> listener) {

        String udid = getDeviceId();
        new InfoTask(udid, type, info, listener);
    }

    /**
     * place and status travel as born_place and marial_status in ApiService.createUser, after the
     * device id.
     */
    public final  void createUser(String name, String gender, String birthday, String place, String status, ApiCallback<BaseBean> listener) {

        new ProfileTask(getDeviceId(), name, gender, birthday, place, status, listener);
    }
}
