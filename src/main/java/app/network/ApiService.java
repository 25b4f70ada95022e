/*
 * Declares the HTTP endpoints as a Retrofit interface. HttpEngine.createApi builds the
 * implementation, which resolves each relative path against the base URL that engine's Retrofit
 * was built with and parses the JSON body into the declared bean with Gson. Each method returns an
 * RxJava Observable that runs its request when subscribed, emits the parsed body once and
 * completes. It signals an error for I/O failures and for non-2xx responses. @Field values go into
 * a form-encoded request body, @Query values into the URL, and @Path values replace pieces of the
 * path template.
 */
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

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * A form field whose value is null is left out of the body rather than sent empty, so a null
     * name just drops the name field.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<BaseBean> createUser(@Field("udid") String udid,
                             @Field("name") String name,
                             @Field("gender") String gender,
                             @Field("birthday") String birthday,
                             @Field("born_place") String place,
                             @Field("marial_status") String status);

    @POST("update_user")
    @FormUrlEncoded
    Observable<BaseBean> updateUser(
            @Field("udid") String udid,
            @Field("type") String type,
            @Field("info") String info
    );
    /**
     * offset is sent as its decimal text, so 120 gives offset=120; any String query that is null
     * is left out of the URL.
     */
    @GET("birth_chart")
    Observable<BirthChartResultBean> getBirthChart(
            @Query("udid") String udid,
            @Query("name") String name,
            @Query("north") String north,
            @Query("west") String west,
            @Query("offset") int offset,
            @Query("birthday") String birthday,
            @Query("born_place") String place,
            @Query("timezone") String timezone
    );

    /**
     * The parameters run person 1 first and then person 2, and the bean type is the same one
     * getBirthChart returns.
     */
    @GET("relationship_compatibility")
    Observable<BirthChartResultBean> getRelationshipCompatibility(
            @Query("udid") String udid,
            @Query("name1") String name1,
            @Query("birthday1") String birthday1,
            @Query("gender1") String gender1,
            @Query("name2") String name2,
            @Query("birthday2") String birthday2,
            @Query("gender2") String gender2
    );

    /**
     * The marial_status key matches the field in createUser exactly; the server matches these
     * names as they are spelled.
     */
    @GET("numerology")
    Observable<NumBerResultBean> getNumerology(
            @Query("udid") String udid,
            @Query("gender") String gender,
            @Query("birthday") String birthday,
            @Query("marial_status") String status
    );

    /**
     * Takes no udid, unlike getNumerology; type 2 with number 5 requests
     * numerology_text?type=2&number=5.
     */
    @GET("numerology_text")
    Observable<NumerologyBean> getNumerologyText(
            @Query("type") int type,
            @Query("number") int number
    );

    @FormUrlEncoded
    @POST("post_reading")
    Observable<BaseBean> postReading(@Field("udid") String udid,
                              @Field("title") String title);

    /**
     * The Java parameter timeZone is sent under the lowercase key timezone, and the token is sent
     * as fcm_token.
     */
    @FormUrlEncoded
    @POST("post_info")
    Observable<FCMResultBean> postFcmInfo(@Field("udid") String udid,
                                   @Field("fcm_token") String fcmToken,
                                   @Field("horoscope") String horoscope,
                                   @Field("timezone") String timeZone);

    /**
     * Uses the path home; it differs from getHoroscopeData only in its path and result type.
     */
    @GET("home")
    Observable<HoroscopeDataBean> getHoroscopeHome(
            @Query("horoscope") String horoscope
    );

    @GET("data")
    Observable<DataResultBean> getHoroscopeData(
            @Query("horoscope") String horoscope
    );

    @GET("character")
    Observable<CharacterBean> getCharacter(
            @Query("horoscope") String horoscope
    );

    /**
     * Same two query keys as getLoveCompatibility; only the path and the parsed bean type differ.
     */
    @GET("zodiac_compatibility")
    Observable<ZodiacResultBean> getZodiacCompatibility(
            @Query("horoscope1") String horoscope1,
            @Query("horoscope2") String horoscope2
    );

    @GET("name_compatibility")
    Observable<NameResultBean> getNameCompatibility(
            @Query("name1") String name1,
            @Query("name2") String name2
    );

    @GET("love_compatibility")
    Observable<LoveResultBean> getLoveCompatibility(
            @Query("horoscope1") String horoscope1,
            @Query("horoscope2") String horoscope2
    );

    /**
     * page is a String, so callers pass page numbers as text, for example "1".
     */
    @GET("get_quiz")
    Observable<QuizResultBean> getQuizList(
            @Query("type") String type,
            @Query("page") String page
    );

    /**
     * The whole path comes from the caller: quizid "q" with url "x" requests q/x under the base
     * URL. Path values are percent-encoded, so a slash inside url becomes %2F rather than a new
     * segment, and a null value makes the request fail.
     */
    @GET("{quizid}/{url}")
    Observable<QuizResultBean> getQuizByPath(
            @Path("quizid") String quizid,
            @Path("url") String url
    );

    @GET("get_news")
    Observable<ArticleResultBean> getNews(
            @Query("category") String category,
            @Query("page") String page
    );

    /**
     * Same two-piece template shape as getQuizByPath; only the declared return type, PushNewBean
     * here, decides how Gson parses the reply.
     */
    @GET("{article}/{url}")
    Observable<PushNewBean> getArticle(
            @Path("article") String article,
            @Path("url") String url
    );

    /**
     * Same {quizid}/{url} template as getQuizByPath, but the reply is parsed as a HandBean instead
     * of a QuizResultBean.
     */
    @GET("{quizid}/{url}")
    Observable<HandBean> getHandDetail(
            @Path("quizid") String quizid,
            @Path("url") String url
    );

    /**
     * grant_type, client_id and client_secret go in the form body, not in the URL.
     */
    @POST("token")
    @FormUrlEncoded
    Observable<AccessTokenBean> requestAccessToken(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret
    );

    /**
     * Mixes both styles: access_token goes in the URL query while image is a form field in the
     * body, so a large image does not lengthen the URL.
     */
    @POST("hand_analysis")
    @FormUrlEncoded
    Observable<HandAnalysisBean> uploadHandAnalysis(
            @Query("access_token") String token,
            @Field("image") String image
    );

    /**
     * Returns CallbckQuestionBean, the same bean as purchaseHoroscope.
     */
    @FormUrlEncoded
    @POST("callback_questions")
    Observable<CallbckQuestionBean> postCallbackQuestion(@Field("udid") String udid,
                                                  @Field("data") String data,
                                                  @Field("type") String type,
                                                  @Field("extra") String extra);

    /**
     * The searchJSON path and these parameter names are meant for the base URL set by
     * HttpEngine.useGeonamesUrl; maxRows is an int sent as text.
     */
    @GET("searchJSON")
    Observable<CityResultBean> searchCity(@Query("name_startsWith") String nameStartsWith,
                                   @Query("featureClass") String featureClass,
                                   @Query("style") String style,
                                   @Query("maxRows") int maxRows,
                                   @Query("username") String username,
                                   @Query("lang") String lang);

    /**
     * The field names keep the server's casing: packageName and subscriptionId are camelCase and
     * SkuDetails starts with a capital letter.
     */
    @FormUrlEncoded
    @POST("horoscope_purchase")
    Observable<CallbckQuestionBean> purchaseHoroscope(@Field("udid") String udid,
                                               @Field("packageName") String packageName,
                                               @Field("subscriptionId") String subscriptionId,
                                               @Field("token") String token,
                                               @Field("SkuDetails") String skuDetails);

    /**
     * Takes no parameters and sends a plain GET to ad_config.
     */
    @GET("ad_config")
    Observable<ConfigResultBean> getConfig();

}
