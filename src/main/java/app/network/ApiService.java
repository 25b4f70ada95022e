package app.network;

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

import e.a.g_2;

import l.r.c_2;
import l.r.e_2;
import l.r.f_2;
import l.r.o;
import l.r.s;
import l.r.t;

/**
 * Every call returns a stream that is not run until it is subscribed. Relative paths resolve
 * against whichever base URL HttpEngine holds at the time its Retrofit instance is first built.
 */
public interface ApiService {
    /**
     * Form-encoded POST. The field key "marial_status" is kept exactly as written because the
     * server matches keys literally.
     */
    @e_2
    @o("user")
    g_2<BaseBean> createUser(@c_2("udid") String udid,
                             @c_2("name") String name,
                             @c_2("gender") String gender,
                             @c_2("birthday") String birthday,
                             @c_2("born_place") String place,
                             @c_2("marial_status") String status);

    /**
     * Takes a type and an info string so that one endpoint can update any single profile
     * attribute.
     */
    @l.r.o("update_user")
    @e_2
    g_2<BaseBean> updateUser(
            @c_2("udid") String udid,
            @c_2("type") String type,
            @c_2("info") String info
    );
    /**
     * All arguments are sent as query parameters, and an int offset is encoded as its decimal
     * text.
     */
    @f_2("birth_chart")
    g_2<BirthChartResultBean> getBirthChart(
            @t("udid") String udid,
            @t("name") String name,
            @t("north") String north,
            @t("west") String west,
            @t("offset") int offset,
            @t("birthday") String birthday,
            @t("born_place") String place,
            @t("timezone") String timezone
    );

    /**
     * The two people are told apart only by the 1 and 2 suffixes, so swapping the arguments swaps
     * the people.
     */
    @f_2("relationship_compatibility")
    g_2<BirthChartResultBean> getRelationshipCompatibility(
            @t("udid") String udid,
            @t("name1") String name1,
            @t("birthday1") String birthday1,
            @t("gender1") String gender1,
            @t("name2") String name2,
            @t("birthday2") String birthday2,
            @t("gender2") String gender2
    );

    @f_2("numerology")
    g_2<NumBerResultBean> getNumerology(
            @t("udid") String udid,
            @t("gender") String gender,
            @t("birthday") String birthday,
            @t("marial_status") String status
    );

    /**
     * Type and number are ints and go out as their decimal text.
     */
    @f_2("numerology_text")
    g_2<NumerologyBean> getNumerologyText(
            @t("type") int type,
            @t("number") int number
    );

    @e_2
    @l.r.o("post_reading")
    g_2<BaseBean> postReading(@c_2("udid") String udid,
                              @c_2("title") String title);

    @e_2
    @l.r.o("post_info")
    g_2<FCMResultBean> postFcmInfo(@c_2("udid") String udid,
                                   @c_2("fcm_token") String fcmToken,
                                   @c_2("horoscope") String horoscope,
                                   @c_2("timezone") String timeZone);

    @f_2("home")
    g_2<HoroscopeDataBean> getHoroscopeHome(
            @t("horoscope") String horoscope
    );

    @f_2("data")
    g_2<DataResultBean> getHoroscopeData(
            @t("horoscope") String horoscope
    );

    @f_2("character")
    g_2<CharacterBean> getCharacter(
            @t("horoscope") String horoscope
    );

    @f_2("zodiac_compatibility")
    g_2<ZodiacResultBean> getZodiacCompatibility(
            @t("horoscope1") String horoscope1,
            @t("horoscope2") String horoscope2
    );

    @f_2("name_compatibility")
    g_2<NameResultBean> getNameCompatibility(
            @t("name1") String name1,
            @t("name2") String name2
    );

    @f_2("love_compatibility")
    g_2<LoveResultBean> getLoveCompatibility(
            @t("horoscope1") String horoscope1,
            @t("horoscope2") String horoscope2
    );

    @f_2("get_quiz")
    g_2<QuizResultBean> getQuizList(
            @t("type") String type,
            @t("page") String page
    );

    /**
     * Both segments are path-encoded. The same template also serves getArticle and getHandDetail,
     * and only the declared result type differs.
     */
    @f_2("{quizid}/{url}")
    g_2<QuizResultBean> getQuizByPath(
            @s("quizid") String quizid,
            @s("url") String url
    );

    @f_2("get_news")
    g_2<ArticleResultBean> getNews(
            @t("category") String category,
            @t("page") String page
    );

    /**
     * Shares the same two-segment path shape as the quiz and hand calls.
     */
    @f_2("{article}/{url}")
    g_2<PushNewBean> getArticle(
            @s("article") String article,
            @s("url") String url
    );

    @f_2("{quizid}/{url}")
    g_2<HandBean> getHandDetail(
            @s("quizid") String quizid,
            @s("url") String url
    );

    /**
     * Sends the client secret as a form field. It only reaches the intended host once the base URL
     * has been switched to the auth endpoint.
     */
    @l.r.o("token")
    @e_2
    g_2<AccessTokenBean> requestAccessToken(
            @c_2("grant_type") String grantType,
            @c_2("client_id") String clientId,
            @c_2("client_secret") String clientSecret
    );

    /**
     * The token goes in the query string while the image goes in the form body. A large encoded
     * image makes the form body large.
     */
    @l.r.o("hand_analysis")
    @e_2
    g_2<HandAnalysisBean> uploadHandAnalysis(
            @t("access_token") String token,
            @c_2("image") String image
    );

    @e_2
    @l.r.o("callback_questions")
    g_2<CallbckQuestionBean> postCallbackQuestion(@c_2("udid") String udid,
                                                  @c_2("data") String data,
                                                  @c_2("type") String type,
                                                  @c_2("extra") String extra);

    /**
     * maxRows is an int. ApiRepository always passes 20 together with fixed values for the class,
     * style and username.
     */
    @f_2("searchJSON")
    g_2<CityResultBean> searchCity(@t("name_startsWith") String nameStartsWith,
                                   @t("featureClass") String featureClass,
                                   @t("style") String style,
                                   @t("maxRows") int maxRows,
                                   @t("username") String username,
                                   @t("lang") String lang);

    /**
     * The field key "SkuDetails" is capitalised, unlike the other keys, and must match the server
     * exactly.
     */
    @e_2
    @l.r.o("horoscope_purchase")
    g_2<CallbckQuestionBean> purchaseHoroscope(@c_2("udid") String udid,
                                               @c_2("packageName") String packageName,
                                               @c_2("subscriptionId") String subscriptionId,
                                               @c_2("token") String token,
                                               @c_2("SkuDetails") String skuDetails);

    /**
     * Takes no arguments, so the request is the same for every user.
     */
    @f_2("ad_config")
    g_2<ConfigResultBean> getConfig();

}
