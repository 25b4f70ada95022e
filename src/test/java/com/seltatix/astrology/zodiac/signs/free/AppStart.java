package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): starts the replacement backend, resolves the launcher
 * activity from the manifest, launches it, lets the splash run its course, then prints the activity on screen
 * with its visible texts and saves a screenshot to target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MmoApplication.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRun.startBackend();
        AppRun run = new AppRun();
        // The launcher activity is taken from the manifest, not named here, so the run follows
        // whatever the manifest declares.
        Intent launch = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        Activity current = run.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // Five rounds of 2 s of looper time, each followed by starting the activities asked for,
        // give up to 10 s for screens that forward after a delay.
        for (int i = 0; i < 5; i++) {
            AppRun.idle(2000);
            current = run.follow(current);
        }
        AppRun.idle(1000);
        Activity shown = run.top();
        View root = shown.getWindow().getDecorView();
        System.out.println("Activity on screen: " + shown.getClass().getName());
        for (String text : AppRun.visibleTexts(root)) System.out.println("  text: " + text);
        // createBitmap rejects a zero width or height, so an unlaid root still gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property start.screenshot overrides the default path.
        File png = new File(System.getProperty("start.screenshot", "target/start-screen.png"));
        // Creates target/ (or the given parent) on a clean checkout, so the stream below can open.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
