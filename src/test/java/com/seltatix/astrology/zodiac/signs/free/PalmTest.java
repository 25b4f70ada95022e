/*
 * Runs the palm scan from the camera screen to the drawn result against the local backend, with
 * native graphics. The camera screen is a navigation host whose first destination asks for the
 * camera permission and moves on to the camera page once it is granted. A capture result is fed
 * back by hand, and the result screen then opens with the hand drawn. serverPoints asks the
 * backend the same two questions as the app to get the expected key points, which are compared
 * with those the result view holds.
 */
package com.seltatix.astrology.zodiac.signs.free;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.seltatix.astrology.zodiac.signs.free.activity.CameraActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.PalmResultActivity;
import com.seltatix.astrology.zodiac.signs.free.fragment.CameraFragment;
import com.seltatix.astrology.zodiac.signs.free.fragment.PermissionsFragment;
import com.seltatix.astrology.zodiac.signs.free.view.DrawView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.PermissionDialog;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Palm scan: camera permission, the photo, hand analysis on the backend and the drawn result. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PalmTest {
    private final AppRun run = new AppRun();

    /**
     * The nav host's primary navigation fragment is the destination shown at that moment.
     */
    private static Fragment destination(CameraActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static Bitmap palmPhoto() {
        // A plain skin-toned 200 by 300 picture; the same bitmap is saved for the app and sent by
        // serverPoints.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(230, 180, 150));
        return photo;
    }

    /** The hand key points the backend answers for this photo, asked the way the app asks (token, then hand_analysis). */
    private static float[] serverPoints(Bitmap photo) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // This port is written out here, while HoroscopeTest.server reads
        // BackendServer.defaultPort().
        String base = "http://127.0.0.1:18080/";
        String token = new JSONObject(http.newCall(new Request.Builder().url(base + "oauth/2.0/token")
                .post(new FormBody.Builder().add("grant_type", "client_credentials").add("client_id", "t").add("client_secret", "t").build())
                .build()).execute().body().string()).getString("access_token");
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        JSONObject parts = new JSONObject(http.newCall(new Request.Builder()
                .url(base + "rest/2.0/image-classify/v1/hand_analysis?access_token=" + token)
                .post(new FormBody.Builder().add("image", Base64.encodeToString(jpg.toByteArray(), Base64.NO_WRAP)).build())
                .build()).execute().body().string()).getJSONArray("hand_info").getJSONObject(0).getJSONObject("hand_parts");
        // There are 21 key points, keyed "0" to "20" and stored as x,y pairs, so point i sits at
        // indexes 2i and 2i+1.
        float[] points = new float[42];
        for (int i = 0; i <= 20; i++) {
            points[2 * i] = parts.getJSONObject("" + i).getInt("x");
            points[2 * i + 1] = parts.getJSONObject("" + i).getInt("y");
        }
        return points;
    }

    @Test
    public void palmPhotoGoesThroughHandAnalysisToTheDrawnResult() throws Exception {
        AppRun.startBackend();
        // The permission is granted before launch, so the permission destination moves straight
        // on.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = run.launch(CameraActivity.class, new Intent(AppRun.app(), CameraActivity.class));
        AppRun.idle(300);
        // permission already granted: the permission screen goes straight on to the camera
        Fragment shown = destination(camera);
        assertTrue(shown instanceof CameraFragment);

        Bitmap photo = palmPhoto();
        // The photo is saved in the cache directory so the capture result can point to it by file
        // Uri.
        File file = new File(AppRun.app().getCacheDir(), "palm.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shown.requireView().findViewById(R.id.tv_take_photo).performClick();
        // The click started an image capture for a result, and receiveResult below delivers its
        // reply.
        ShadowActivity.IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        shadowOf(camera).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The wait covers the upload and analysis before the result screen is followed.
        AppRun.idle(3000);

        Activity result = run.follow(camera);
        assertTrue(result instanceof PalmResultActivity);
        AppRun.idle(1000);
        DrawView drawView = result.findViewById(R.id.drawView);
        assertNotNull("no hand drawn", drawView.handPoints);
        assertNotNull(drawView.handBitmap);
        // every key point the server found is drawn, moved by one offset onto the picture (point 0 is not drawn)
        float[] sent = serverPoints(photo);
        // A single offset is taken from point 1 and applied to all points, since point 0 is not
        // drawn; e.g. a sent x of 40 and a drawn x of 140 give a dx of 100.
        float dx = drawView.handPoints[2] - sent[2], dy = drawView.handPoints[3] - sent[3];
        for (int i = 1; i <= 20; i++) {
            // A tolerance of 0.01 allows for float rounding.
            assertEquals(sent[2 * i] + dx, drawView.handPoints[2 * i], 0.01f);
            assertEquals(sent[2 * i + 1] + dy, drawView.handPoints[2 * i + 1], 0.01f);
        }
        // each of the four palm lines carries its own label
        List<String> labels = new ArrayList<>();
        // This full-size canvas records every label and still draws it through super.
        drawView.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Life line", "Fate line", "Head line", "Heart line")));
    }

    @Test
    public void refusedCameraPermissionOffersTheSettingsAndStaysOffTheCamera() {
        CameraActivity camera = run.launch(CameraActivity.class, new Intent(AppRun.app(), CameraActivity.class));
        AppRun.idle(300);
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The denial is fed straight to the activity, as if the user had refused the system
        // prompt.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.idle(300);

        assertTrue(destination(camera) instanceof PermissionsFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        ((PermissionDialog) dialog).sureButton.performClick();
        Intent settings = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data Uri's scheme-specific part is the app's package name.
        assertEquals(AppRun.app().getPackageName(), settings.getData().getSchemeSpecificPart());
    }
}
