/*
 * Exercises the app's background paths: Firebase data messages, the WorkManager reminders and the
 * network callback that sends queued feedback. A message is handed to the service directly and the
 * one notification it adds is found by diffing the shadow's list before and after. Tapping replays
 * the notification's saved intents as launched activities, waits for Splash to route and follows
 * to the top screen. Worker tests read the input MainActivity scheduled from WorkManager's own
 * database and run the workers by hand with that input.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.RemoteMessage;
import com.seltatix.astrology.zodiac.signs.free.activity.ArticleDetailActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.InputProfileActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.QuizStartActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.QuoteActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.RelationCompatibilityActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.SplashActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.QuoteBean;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.service.MyFirebaseMessagingService;
import com.seltatix.astrology.zodiac.signs.free.service.NameWork;
import com.seltatix.astrology.zodiac.signs.free.service.QuoteWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background jobs: push messages, the scheduled reminders, the reconnect observer. */
@RunWith(AppTestRunner.class)
public class BackgroundTest {
    private final AppRun run = new AppRun();
    /**
     * Shadow of the system notification manager; every notification check reads it.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        AppRun.startBackend();
        // loggedEvents is static, so it is cleared to keep earlier tests' events out of the logged
        // checks.
        FlurryAgent.loggedEvents.clear();
        // The stored name "Luna" is the one the greeting texts below must contain.
        UserBean user = new UserBean();
        user.setName("Luna");
        user.setBirthday("03-21-2000");
        user.setConstellationName("Aries");
        AppSettingManager.INSTANCE.putBean(user, "user_info");
        notifications = shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification receive(RemoteMessage message) {
        List<Notification> before = notifications.getAllNotifications();
        // setupService creates the service, and onMessageReceived is called on it directly, with
        // no delivery through Firebase.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        return added(before);
    }

    /** The one notification posted since [before]. */
    private Notification added(List<Notification> before) {
        // A copy, so removeAll leaves the shadow's own list untouched. removeAll uses equals, and
        // exactly one notification must be left over.
        List<Notification> now = new java.util.ArrayList<>(notifications.getAllNotifications());
        now.removeAll(before);
        assertEquals(1, now.size());
        return now.get(0);
    }

    private static RemoteMessage push(String... data) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments are read as key/value pairs; an odd count overruns the array on its last key.
        for (int i = 0; i < data.length; i += 2) b.addData(data[i], data[i + 1]);
        return b.build();
    }

    /** Taps the notification: starts its saved intents, lets Splash (if first) route, returns the screen on top. */
    private Activity tap(Notification n) throws Exception {
        List<Intent> saved = Arrays.asList(shadowOf(n.contentIntent).getSavedIntents());
        Activity current = null;
        // The saved intents are launched in order, like a back stack, so the last launched
        // activity is the one on top.
        for (Intent i : saved) current = run.launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        // The wait lets Splash route to its next screen when Splash comes first in the stack.
        AppRun.idle(5500);
        current = run.follow(current);
        AppRun.idle(1000);
        return current;
    }

    private static boolean logged(String event, String type) {
        for (FlurryAgent.LoggedEvent e : FlurryAgent.loggedEvents) {
            // Matches on both the event id and its "type" parameter, so the three push kinds are
            // told apart.
            if (e.eventId.equals(event) && type.equals(e.parameters.get("type"))) return true;
        }
        return false;
    }

    private static String title(Notification n) {
        // valueOf turns a missing title into the string "null", which fails the equality checks
        // with a readable value.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Each data type gives a notification whose tap opens the screen its type names, counted as a push open. */
    @Test
    public void dataMessageOfEachTypeNotifiesAndTapOpensItsScreen() throws Exception {
        String base = AppRun.app().getString(R.string.base_url);
        // The type 1 text is replaced by a greeting, so the body "ignored" does not appear in the
        // notification.
        Notification horoscope = receive(push("type", "1", "gcm.n.e", "1", "gcm.n.title", "Your day", "gcm.n.body", "ignored"));
        assertEquals("Your day", title(horoscope));
        assertTrue(text(horoscope).startsWith("Hi, Luna, "));
        assertEquals(MainActivity.class, tap(horoscope).getClass());
        assertTrue(logged("App_opend", "Push_Horoscope"));

        Notification article = receive(push("type", "2", "url", base + "article/101/", "gcm.n.e", "1", "gcm.n.title", "New article", "gcm.n.body", "Read it"));
        assertEquals("Read it", text(article));
        Activity a = tap(article);
        assertEquals(ArticleDetailActivity.class, a.getClass());
        assertTrue(logged("App_opend", "Push_Article"));

        Notification quiz = receive(push("type", "3", "url", base + "quiz/1/", "gcm.n.e", "1", "gcm.n.title", "New quiz", "gcm.n.body", "Play"));
        assertEquals(QuizStartActivity.class, tap(quiz).getClass());
        assertTrue(logged("App_opend", "Push_Quiz"));
    }

    /** Data-only pushes (no notification block) still notify, and each one's tap opens its own article. */
    @Test
    public void dataOnlyPushesEachOpenTheirOwnArticle() throws Exception {
        String base = AppRun.app().getString(R.string.base_url);
        Notification first = receive(push("type", "2", "url", base + "article/101/"));
        // A second push of the same type is posted before the first is tapped. The first still
        // opens article 101, so each notification keeps its own URL.
        receive(push("type", "2", "url", base + "article/102/"));
        Activity opened = tap(first);
        assertEquals(ArticleDetailActivity.class, opened.getClass());
        assertEquals(base + "article/101/", opened.getIntent().getStringExtra("article_url"));
    }

    /** A message without data greets the user by name with one of the morning texts and opens the app. */
    @Test
    public void messageWithoutDataGreetsByNameAndOpensHome() throws Exception {
        Notification n = receive(push("gcm.n.e", "1", "gcm.n.title", "x", "gcm.n.body", "y"));
        assertEquals("Horoscope", title(n));
        List<String> bodies = Arrays.asList(AppRun.app().getResources().getStringArray(R.array.push_am_body));
        // Strips the "Hi, Luna, " prefix and checks that the rest is one entry of push_am_body.
        assertTrue(text(n), bodies.contains(text(n).substring("Hi, Luna, ".length())));
        assertEquals(MainActivity.class, tap(n).getClass());
    }

    /** The input MainActivity gave the unique work, read from WorkManager's store (off the main thread, as Room wants). */
    private static Data scheduledInput(String uniqueName) throws Exception {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(AppRun.app());
        // The database is queried on a separate executor, off the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> {
            List<WorkSpec.IdAndState> ids = wm.getWorkDatabase().workSpecDao().getWorkSpecIdAndStatesForName(uniqueName);
            // Exactly one work spec must exist under the unique name; its stored input is
            // returned.
            assertEquals(uniqueName, 1, ids.size());
            return wm.getWorkDatabase().workSpecDao().getWorkSpec(ids.get(0).id).input;
        }).get();
    }

    private static WorkerParameters params(Data input) {
        // A fresh id, no tags and run attempt 0, with a single-thread executor for the worker's
        // background work.
        return new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(),
                0, Executors.newSingleThreadExecutor(), null, null, null, null);
    }

    /**
     * MainActivity schedules the quote and the two reminders; each worker run with its scheduled input posts its
     * notification, whose "View more" opens the screen of that reminder; once its flag is set a reminder stays silent.
     */
    @Test
    public void scheduledWorkersNotifyUntilTheirFlagIsSet() throws Exception {
        // QuoteWork shows the stored quote's text, so the notification text must equal it.
        AppSettingManager.INSTANCE.putBean(new QuoteBean("Stars guide the patient.", "Anon", 0, "", ""), "quote_bean");
        // Launching MainActivity is what schedules the three works read below.
        run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.idle(2000);
        Context app = AppRun.app();

        List<Notification> before = notifications.getAllNotifications();
        new QuoteWork(app, params(scheduledInput("QuoteAlarm"))).doWork();
        Notification quote = added(before);
        assertEquals("Stars guide the patient.", text(quote));
        List<Intent> stack = Arrays.asList(shadowOf(quote.contentIntent).getSavedIntents());
        // The last saved intent is the screen on top of the stack after a tap.
        assertEquals(QuoteActivity.class.getName(), stack.get(stack.size() - 1).getComponent().getClassName());

        // Parallel arrays: index i pairs a work name with its silencing flag and the screen its
        // tap must open.
        String[] works = {"RelationAlarm", "BirthChatAlarm"};
        String[] flags = {"relation_result", "birth_chat"};
        Class<?>[] screens = {RelationCompatibilityActivity.class, InputProfileActivity.class};
        for (int i = 0; i < works.length; i++) {
            Data input = scheduledInput(works[i]);
            before = notifications.getAllNotifications();
            new NameWork(app, params(input)).doWork();
            Notification reminder = added(before);
            // Earlier started intents are cleared, and the controller count is noted, so only
            // screens launched by this tap are searched.
            shadowOf(AppRun.app()).clearNextStartedActivities();
            int launched = run.controllers.size();
            tap(reminder);
            boolean opened = false;
            for (int c = launched; c < run.controllers.size(); c++) opened |= screens[i].isInstance(run.controllers.get(c).get());
            assertTrue(works[i] + " opens " + screens[i].getSimpleName(), opened);

            // With its flag at 1 the same worker run, after all notifications are cancelled, must
            // post nothing.
            AppSettingManager.INSTANCE.putInt(1, flags[i]);
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            new NameWork(app, params(input)).doWork();
            assertEquals(works[i], 0, notifications.size());
        }
    }

    /** Feedback left while offline is sent when the connection comes back, then forgotten. */
    @Test
    public void restoredConnectionSendsQueuedFeedback() throws Exception {
        // Feedback text and page data queued as if sent while offline.
        AppSettingManager.INSTANCE.putString("My reading was wrong", "feedback_text");
        AppSettingManager.INSTANCE.putString("{\"page\":\"horoscope\"}", "feedback_data");
        run.launch(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.idle(1000);
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        // Every registered callback hears the network go; nothing may be sent while it is lost.
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) c.onLost(network);
        AppRun.idle(1000);
        String udid = MmoApplication.Companion.getInstance().getUdid();
        assertEquals(0, BackendServer.records("callback_questions", udid).size());
        // The callbacks stay registered after the loss, so they are still there to be told the
        // network is back.
        assertTrue(!shadowOf(cm).getNetworkCallbacks().isEmpty());
        // The same network object is reported available, which triggers the queued send.
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) c.onAvailable(network);
        AppRun.idle(2000);
        List<java.util.Map<String, String>> sent = BackendServer.records("callback_questions", udid);
        assertEquals(1, sent.size());
        assertEquals("My reading was wrong", sent.get(0).get("data"));
        assertEquals("feedback", sent.get(0).get("type"));
        assertEquals("{\"page\":\"horoscope\"}", sent.get(0).get("extra"));
        // After the send, feedback_data is emptied so the same feedback is not sent again.
        assertEquals("", AppSettingManager.INSTANCE.getString("feedback_data", ""));
    }
}
