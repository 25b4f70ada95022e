/*
 * Maps birth dates to Western zodiac signs and supplies per-sign icon resources, date-range text,
 * random answer and advice strings, a list of sign beans, and a fixed ad configuration JSON
 * string. Dates are parsed from "MM-dd-yyyy" text into a 1-based month and a day. getSignName and
 * getSignIcon take a 0-based month and pick a sign index through signEndDays, which indexes the
 * parallel arrays signNames, signIcons and signTitleIcons. The maps are keyed by the same names,
 * so a name from getSignName works for the icon and range lookups, which fall back to a fixed
 * value for any other string.
 */
package app.util;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.ConstellationBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class ZodiacHelper {
    /**
     * Both fields refer to the one object; every method is static and needs neither field.
     */
    public static final ZodiacHelper instance = new ZodiacHelper() ;
    public static final ZodiacHelper INSTANCE = instance;

    /**
     * Indexed by 0-based month: signEndDays[k] is the last day, in month k - 1, of the sign before
     * signNames[k], which starts the next day. For k = 3 the value 20 means Pisces runs to March
     * 20 and Aries begins March 21; index 0 wraps to December, so Capricorn begins December 21.
     */
    public static final int[] signEndDays = new int[]{20, 20, 19, 20, 19, 20, 21, 22, 22, 22, 23, 21};
    /**
     * signNames[k] is the sign for 0-based month k from day 1 up to day signEndDays[k + 1], which
     * is why the list starts at Capricorn for January.
     */
    public static final String[] signNames = new String[]{"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};
    /**
     * Parallel to signNames: the same index gives that sign's icon.
     */
    public static final int[] signIcons = new int[]{R.mipmap.icon_capricorn, R.mipmap.icon_aquarius, R.mipmap.icon_pisces, R.mipmap.icon_aries, R.mipmap.icon_taurus, R.mipmap.icon_gemini, R.mipmap.icon_cancer, R.mipmap.icon_leo, R.mipmap.icon_virgo, R.mipmap.icon_libra, R.mipmap.icon_scorpio, R.mipmap.icon_sagittarius};
    /**
     * Parallel to signNames: the same index gives that sign's title icon.
     */
    public static final int[] signTitleIcons = new int[]{R.mipmap.icon_title_capricorn, R.mipmap.icon_title_aquarius, R.mipmap.icon_title_pisces, R.mipmap.icon_title_aries, R.mipmap.icon_title_taurus, R.mipmap.icon_title_gemini, R.mipmap.icon_title_cancer, R.mipmap.icon_title_leo, R.mipmap.icon_title_virgo, R.mipmap.icon_title_libra, R.mipmap.icon_title_scorpio, R.mipmap.icon_title_sagittarius};
    /**
     * Keys must match the names in signNames exactly, case included, for getIconRes to find them;
     * Kotlin's mapOf keeps insertion order, Aries first.
     */
    public static final Map<String, Integer> iconsByName = MapsKt.mapOf(new Pair<String, Integer>("Aries", R.mipmap.icon_aries), new Pair<String, Integer>("Taurus", R.mipmap.icon_taurus), new Pair<String, Integer>("Gemini", R.mipmap.icon_gemini), new Pair<String, Integer>("Cancer", R.mipmap.icon_cancer), new Pair<String, Integer>("Leo", R.mipmap.icon_leo), new Pair<String, Integer>("Virgo", R.mipmap.icon_virgo), new Pair<String, Integer>("Libra", R.mipmap.icon_libra), new Pair<String, Integer>("Scorpio", R.mipmap.icon_scorpio), new Pair<String, Integer>("Sagittarius", R.mipmap.icon_sagittarius), new Pair<String, Integer>("Capricorn", R.mipmap.icon_capricorn), new Pair<String, Integer>("Aquarius", R.mipmap.icon_aquarius), new Pair<String, Integer>("Pisces", R.mipmap.icon_pisces));
    /**
     * Same keys as iconsByName, read by getTitleIconRes.
     */
    public static final Map<String, Integer> titleIconsByName = MapsKt.mapOf(new Pair<String, Integer>("Aries", R.mipmap.icon_title_aries), new Pair<String, Integer>("Taurus", R.mipmap.icon_title_taurus), new Pair<String, Integer>("Gemini", R.mipmap.icon_title_gemini), new Pair<String, Integer>("Cancer", R.mipmap.icon_title_cancer), new Pair<String, Integer>("Leo", R.mipmap.icon_title_leo), new Pair<String, Integer>("Virgo", R.mipmap.icon_title_virgo), new Pair<String, Integer>("Libra", R.mipmap.icon_title_libra), new Pair<String, Integer>("Scorpio", R.mipmap.icon_title_scorpio), new Pair<String, Integer>("Sagittarius", R.mipmap.icon_title_sagittarius), new Pair<String, Integer>("Capricorn", R.mipmap.icon_title_capricorn), new Pair<String, Integer>("Aquarius", R.mipmap.icon_title_aquarius), new Pair<String, Integer>("Pisces", R.mipmap.icon_title_pisces));
    /**
     * Ranges use "MM/DD - MM/DD" text and Capricorn's crosses the year end; the map's order from
     * Aries to Pisces becomes the order of getConstellationList.
     */
    public static final Map<String, String> dateRanges = MapsKt.mapOf(new Pair<String, String>("Aries", "03/21 - 04/19"), new Pair<String, String>("Taurus", "04/20 - 05/20"), new Pair<String, String>("Gemini", "05/21 - 06/21"), new Pair<String, String>("Cancer", "06/22 - 07/22"), new Pair<String, String>("Leo", "07/23 - 08/22"), new Pair<String, String>("Virgo", "08/23 - 09/22"), new Pair<String, String>("Libra", "09/23 - 10/23"), new Pair<String, String>("Scorpio", "10/24 - 11/21"), new Pair<String, String>("Sagittarius", "11/22 - 12/20"), new Pair<String, String>("Capricorn", "12/21 - 01/20"), new Pair<String, String>("Aquarius", "01/21 - 02/19"), new Pair<String, String>("Pisces", "02/20 - 3/20"));
    /**
     * Same ranges with dots and without leading zeros, read by getShortDateRange.
     */
    public static final Map<String, String> shortDateRanges = MapsKt.mapOf(new Pair<String, String>("Aries", "3.21 - 4.19"), new Pair<String, String>("Taurus", "4.20 - 5.20"), new Pair<String, String>("Gemini", "5.21 - 6.21"), new Pair<String, String>("Cancer", "6.22 - 7.22"), new Pair<String, String>("Leo", "7.23 - 8.22"), new Pair<String, String>("Virgo", "8.23 - 9.22"), new Pair<String, String>("Libra", "9.23 - 10.23"), new Pair<String, String>("Scorpio", "10.24 - 11.21"), new Pair<String, String>("Sagittarius", "11.22 - 12.20"), new Pair<String, String>("Capricorn", "12.21 - 1.20"), new Pair<String, String>("Aquarius", "1.21 - 2.19"), new Pair<String, String>("Pisces", "2.20 - 3.20"));


    public static String getShortDateRange(String name) {
        // The map is read twice. A name that is not a key, for example "aries" in lower case,
        // returns the fixed fallback text instead.
        return ZodiacHelper.shortDateRanges.get(name) == null ? "02.19 - 3.20" : ZodiacHelper.shortDateRanges.get(name);
    }


    /**
     * Returns one of a fixed set of answer strings, chosen uniformly with Kotlin's default random
     * source; calls are independent, so the same answer can repeat.
     */
    public static String getRandomAnswer() {
        String[] string_array = new String[]{"It's fate.", "PROBABLY", "ONLY TIME WILL TELL", "Don 't count on it", "It is certain", "It is decidedly so", "Without a doubt", "Yes, definitely", "You may rely on it", "As I see it, yes", "Most likely", "Outlook good", "Yes", "Signs point to yes", "Reply hazy try again", "Ask again later", "Better not tell you now", "Cannot predict now", "Concentrate and ask again", "My reply is no:", "My sources say no", "Outlook not so good", "Very doubtful"};
        // IntRange includes both ends, so the draw is from indices 0 to 22: every one of the 23 answers.
        int index = RangesKt.random(new IntRange(0, 22), Random.Default);
        return string_array[index];
    }


    /**
     * Returns the 1-based month of a "MM-dd-yyyy" date: "07-04-1990" gives Calendar.MONTH 6 and so
     * 7. Subtract 1 before passing it to getSignName or getSignIcon, which expect a 0-based month.
     */
    public static int getBirthMonth(String str) {
        // The formatter is lenient by default, so out-of-range fields roll over: "13-05-1990"
        // parses as January 1991 and gives 1.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        // Starts at the current time, which is the value kept when parsing is skipped or fails, so
        // null or unparsable text yields the current month.
        Calendar calendar = Calendar.getInstance();
        if (str != null) {
            try {
                // parse(String) needs a date only at the start of the text and ignores anything
                // after it; text that does not start with one throws ParseException.
                Date date = simpleDateFormat.parse(str);
                // A null result falls back to the current time before setTime.
                calendar.setTime(date == null ? new Date() : date);
            } catch (ParseException e) {
                // The failure is only printed; the method still returns the month of the current
                // time.
                e.printStackTrace();
            }
        }
        // Calendar.MONTH counts from 0, hence the + 1.
        return calendar.get(Calendar.MONTH) + 1;
    }


    /**
     * Same parsing as getBirthMonth but returns the day of the month: "07-04-1990" gives 4, and
     * null or unparsable text gives today's day.
     */
    public static int getDayOfMonth(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        if (str != null) {
            try {
                Date date = simpleDateFormat.parse(str);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // DAY_OF_MONTH already counts from 1, so the value can go straight to getSignName.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }


    // month 从 0 开始；day 超过下一星座的分界日时取下一星座
    public static String getSignName(int month, int day) {
        // Example: month 0 (January), day 25: signEndDays[1] is 20 and 25 > 20, so index 1,
        // Aquarius; day 20 is not greater, so index 0, Capricorn. For month 11 the next index
        // wraps to 0. A month outside 0 to 11 can make the array access throw.
        int index = ((day > signEndDays[((month + 1) % 12)]) ? ((month + 1) % 12) : month);
        // The result is one of the twelve names in signNames, which are keys of every map in this
        // class.
        return signNames[index];
    }


    public static int getTitleIconRes(String name) {
        // Any name not among the keys gets the Leo title icon.
        return ZodiacHelper.titleIconsByName.get(name) == null ? R.mipmap.icon_title_leo : ZodiacHelper.titleIconsByName.get(name);
    }


    public static int getIconRes(String name) {
        // Any name not among the keys gets the Pisces icon.
        return ZodiacHelper.iconsByName.get(name) == null ? R.mipmap.icon_pisces : ZodiacHelper.iconsByName.get(name);
    }


    /**
     * Picks one of 36 advice strings uniformly. Two strings appear twice in the array, so each of
     * those comes up with chance 2/36 = 1/18 rather than 1/36.
     */
    public static String getRandomAdvice() {
        String[] string_array;
        string_array = new String[]{"Happiness may be right under your nose.", "Don't wait for setSuccess to come - go find it!", "Work with what you have.", "Fall for someone who's not your type.", " To be idle is to be foolish.", "Work with your destiny. Stop trying to outrun it.", "Your home will be filled with peace and harmony.", "Don't worry what others think of you.", "Someone thinks the world of you.", "Your smile lights up someone else's day.", "A healthy body will benefit you for life.", "Fame and fortune lie ahead.", "Don't hesitate to tackle a difficult problem.", "Work first, but make sure to play later.", "Don't wait for setSuccess to come - go find it!", "Learn how to do something new today.", "Look in the mirror without admiring your reflection.", "Do your job to the best of your ability.", "An exciting adventure awaits you.", "Show everyone what you can do.", "Tomorrow is another day.", "Everything has beauty, but not everyone can see it.", "Go with your gut feeling.", "Stop procrastinating. Make a decision already.", "Worry does not beget change.", "Don't hesitate to tackle a difficult problem.", "Pay attention to your family. Don't take them for granted.", "Face the truth with dignity.", "You have good reason to be self-confident.", "Be thankful, even if your life is not perfect.", "You will do well to advance your career.", "Learn from your mistakes. Try not to make them again.", "It may be difficult, but it will be worth it in the end.", "The dream is within you.", "Dream your dream and your dream will dream of you.", "Encourage your peers."};
        // The bound comes from the array length, so entries can be added or removed without
        // changing it; IntRange includes its end, hence length - 1.
        int index = RangesKt.random(new IntRange(0, string_array.length - 1), Random.Default);
        return string_array[index];
    }

    /**
     * Returns one fixed JSON text that nothing here parses or checks. Under "ADID", the keys
     * "Reward", "Interstitial" and "Native" each hold an array of groups. Each group is an array
     * of objects with "cpminfo", "id", "advertiser" and sometimes "placement"; "ADConfig" holds
     * one "AppID" per advertiser.
     */
    public static String getAdConfigJson() {
        // Groups appear in non-increasing order of their highest cpminfo, for example 30, 25, 20,
        // 15, 10, 5 under "Reward", while entries inside a group are not always in falling order.
        // cpminfo values are strings, so a reader must convert them to compare numerically. The
        // same id can occur in more than one group.
        return "{\n" +
                "  \"ADID\": {\n" +
                "    \"Reward\": [\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"28\",\n" +
                "          \"placement\": \"HS_A_G1_IronRewardedVideo_0402\",\n" +
                "          \"id\": \"IRONSOURCE_INSTANCE_ID_1\",\n" +
                "          \"advertiser\": \"IronSource\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"30\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_1\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"25\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_2\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"20\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_3\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"18\",\n" +
                "          \"placement\": \"HS_A_G1_IronRewardedVideo_0402\",\n" +
                "          \"id\": \"IRONSOURCE_INSTANCE_ID_2\",\n" +
                "          \"advertiser\": \"IronSource\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"15\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_4\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"10\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_5\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"8\",\n" +
                "          \"placement\": \"HS_A_G1_IronRewardedVideo_0402\",\n" +
                "          \"id\": \"IRONSOURCE_INSTANCE_ID_3\",\n" +
                "          \"advertiser\": \"IronSource\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"5\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_6\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ]\n" +
                "    ],\n" +
                "    \"Interstitial\": [\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"50\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_7\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"40\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_1\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"39\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_8\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"30\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_2\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"29\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_9\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"19\",\n" +
                "          \"placement\": \"HS_A_G1_IronInterstitial_0402\",\n" +
                "          \"id\": \"IRONSOURCE_INSTANCE_ID_4\",\n" +
                "          \"advertiser\": \"IronSource\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"19\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_10\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"20\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_3\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"10\",\n" +
                "          \"placement\": \"HS_A_G1_IronInterstitial_0402\",\n" +
                "          \"id\": \"IRONSOURCE_INSTANCE_ID_3\",\n" +
                "          \"advertiser\": \"IronSource\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"9\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_10\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"9\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_4\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"10\",\n" +
                "          \"placement\": \"HS_A_G1_IronInterstitial_0402\",\n" +
                "          \"id\": \"IRONSOURCE_INSTANCE_ID_3\",\n" +
                "          \"advertiser\": \"IronSource\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"9\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_11\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ]\n" +
                "    ],\n" +
                "    \"Native\": [\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"50\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_12\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"40\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_5\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"39\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_13\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"29\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_14\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"30\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_6\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"19\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_15\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"20\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_7\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        }\n" +
                "      ],\n" +
                "      [\n" +
                "        {\n" +
                "          \"cpminfo\": \"9\",\n" +
                "          \"id\": \"ADMOB_AD_UNIT_ID_15\",\n" +
                "          \"advertiser\": \"Admob\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"cpminfo\": \"10\",\n" +
                "          \"id\": \"FACEBOOK_PLACEMENT_ID_8\",\n" +
                "          \"advertiser\": \"Facebook\"\n" +
                "        }\n" +
                "      ]\n" +
                "    ]\n" +
                "  },\n" +
                "  \"ADConfig\": {\n" +
                "    \"Admob\": {\n" +
                "      \"AppID\": \"ADMOB_APP_ID\"\n" +
                "    },\n" +
                "    \"IronSource\": {\n" +
                "      \"AppID\": \"IRONSOURCE_APP_KEY\"\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }

    /**
     * Builds a new list of twelve beans, one per dateRanges entry, in the map's order from Aries
     * to Pisces; each bean gets the sign name and its "MM/DD - MM/DD" text.
     */
    public static ArrayList<ConstellationBean> getConstellationList() {
        ArrayList<ConstellationBean> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : dateRanges.entrySet()) {
            ConstellationBean constellation = new ConstellationBean();
            constellation.setName(entry.getKey());
            constellation.setTime(entry.getValue());
            list.add(constellation);
        }
        return list;
    }


    // title 为 1 时返回标题图标，否则返回普通图标
    public static int getSignIcon(int month, int day, int title) {
        // Same index choice as getSignName. Example: month 6 (July), day 23: signEndDays[7] is 22
        // and 23 > 22, so index 7, Leo. A title of 1 returns the Leo title icon, and any other
        // value returns the plain Leo icon.
        int index = ((day > signEndDays[((month + 1) % 12)]) ? ((month + 1) % 12) : month);
        return ((title == 1) ? signTitleIcons[index] : signIcons[index]);
    }
}
