/*
 * Shows a scanned palm photo with generated palm lines on a custom drawing view, and offers a
 * purchase before the full reading. On creation it registers purchase callbacks, then reads the
 * hand side, the hand's bounding rectangle, the key points and an image URI from the launching
 * intent and decodes the image. After the drawing view is laid out, it shifts the key points into
 * view coordinates, builds random line curves around the first key point and hands everything to
 * DrawView. The action text either starts a purchase or, when canShowAds() is false, opens
 * PalmScanResultActivity directly; a confirmed purchase leads there too, and both back paths
 * return to MainActivity.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import app.callback.OnDialogActionListener
import app.util.EventTracker.instance as EventTracker
import app.util.ToastHelper

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.view.DrawView
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.FileNotFoundException

class PalmResultActivity : BaseActivity() {

    /**
     * Holds the launching intent's extras once initViewAndData has read them; stays null if the
     * intent had none.
     */
    var intentExtras: Bundle? = null

    private var rootLayout: ConstraintLayout? = null
    /**
     * Hand side from the "around" extra; only the exact value "left" picks the left-hand layout in
     * getLinePoints, and any other value, null included, takes the other branch.
     */
    private var around: String? = ""
    /**
     * Hand bounding box as four floats read as left, top, right, bottom: width is [2] - [0], and
     * [1] and [3] give the vertical span.
     */
    private var hRect: FloatArray? = null
    /**
     * Alternating x, y key point coordinates from the intent, shifted in place into drawView
     * coordinates before use.
     */
    private var kPoints: FloatArray? = null

    private var drawView: DrawView? = null

    // Builds randomized control points for each palm line around the given point,
    // mirrored depending on which hand was scanned.
    private fun getLinePoints(points: FloatArray): MutableMap<String, FloatArray>? {
        // Each entry is three (x, y) pairs, a start, a middle and an end, all offset from the
        // first key point only (points[0], points[1]).
        var pointsMap: MutableMap<String, FloatArray> = mutableMapOf()
        // Left-hand curves open toward the right. Example: with a point at (540, 700), "life"
        // starts 100–120 left and 40–50 above it, passes through (540, 700) and ends 20–30 right
        // and 150–300 below.
        if (around == "left") {
            pointsMap.put(
                "life",
                floatArrayOf(
                    points[0] - (100..120).random(), points[1] - (40..50).random(),
                    points[0], points[1],
                    points[0] + (20..30).random(), points[1] + (150..300).random()
                )
            )
            // The fate line's start is reused so its first two pairs share an x and the line runs
            // mostly straight down.
            val fateX = points[0] + (30..50).random()
            val fateY = points[1] + (30..50).random()
            pointsMap.put(
                "fate",
                floatArrayOf(
                    fateX, fateY,
                    fateX, fateY + (150..180).random(),
                    fateX + (10..15).random(), points[1] + (200..300).random()
                )
            )
            pointsMap.put(
                "heart",
                floatArrayOf(
                    points[0] - (100..120).random(), points[1] - (90..100).random(),
                    points[0], points[1] - (40..60).random(),
                    points[0] + (180..200).random(), points[1] + (70..100).random()
                )
            )
            pointsMap.put(
                "love",
                floatArrayOf(
                    points[0] + (5..10).random(), points[1] - (150..180).random(),
                    points[0] + (70..90).random(), points[1] - (30..50).random(),
                    points[0] + (280..300).random(), points[1] + (10..30).random()
                )
            )
        } else {
            // Mirrored layout: most offsets that grow to the right in the left-hand branch grow to
            // the left here.
            pointsMap.put(
                "life",
                floatArrayOf(
                    points[0] + (120..140).random(), points[1] - (20..30).random(),
                    points[0], points[1],
                    points[0] + (20..30).random(), points[1] + (150..300).random()
                )
            )
            val fateX = points[0] - (30..50).random()
            val fateY = points[1] + (30..50).random()
            pointsMap.put(
                "fate",
                floatArrayOf(
                    fateX, fateY,
                    fateX, fateY + (150..180).random(),
                    fateX - (10..15).random(), points[1] + (200..300).random()
                )
            )
            pointsMap.put(
                "heart",
                floatArrayOf(
                    points[0] + (140..150).random(), points[1] - (40..60).random(),
                    points[0], points[1],
                    points[0] - (180..250).random(), points[1] + (50..100).random()
                )
            )
            pointsMap.put(
                "love",
                floatArrayOf(
                    points[0] + (5..10).random(), points[1] - (150..180).random(),
                    points[0], points[1],
                    points[0] - (210..220).random(), points[1] + (10..30).random()
                )
            )
        }
        return if (pointsMap.isEmpty()) null else pointsMap
    }

    private fun drawLines(
        bitmap: Bitmap,
        kPoints: FloatArray,
        points: MutableMap<String, FloatArray>?,
        rectF: RectF
    ) {
        // Real metrics give the full display size, including system bar areas, so the background
        // covers the whole screen in immersive mode.
        var dm = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        var screenWidth = dm.widthPixels
        var screenHeight = dm.heightPixels
        var mBgBitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(
                this@PalmResultActivity.resources,
                R.mipmap.horoscope_activity_bg
            ), screenWidth, screenHeight, true
        )

        // RectF.isEmpty is true when left >= right or top >= bottom; an empty point array or
        // rectangle leaves the view undrawn.
        if (kPoints.isNotEmpty() && !rectF.isEmpty) {

            // Passes the photo, the scaled background, the line curves and the photo's frame
            // rectangle to DrawView together with the hand side.
            drawView!!.setHandData(kPoints, around!!, bitmap, mBgBitmap, points, rectF);
        }


    }

    private fun initViewAndData() {

        rootLayout = findViewById(R.id.rootLayout)
        this.drawView = findViewById(R.id.drawView)

        // Decoding happens here on the calling thread; only the layout-dependent work is deferred
        // to the posted runnable.
        val intent = intent
        if (intent != null) {
            intentExtras = intent.getExtras()
            if (intentExtras != null) {
                this.around = intentExtras!!.getString("around")
                val rect = intentExtras!!.getFloatArray("hRect")
                val points = intentExtras!!.getFloatArray("kPoints")
                this.hRect = rect
                this.kPoints = points
                var imgUri = intent.getStringExtra("imgUri")
                if (imgUri == null) {
                    imgUri = ""
                }
                // An empty or missing URI shows the "Picture lost" toast right away and nothing is
                // drawn.
                if (imgUri.length > 0) {
                    var uri = Uri.parse(imgUri);
                    var intentBmp: Bitmap? = null;
                    // decodeStream returns null if the data cannot be decoded. A missing file is
                    // also caught here and leaves intentBmp null. Both cases end in the "Picture
                    // lost" toast in the runnable. use closes the stream either way.
                    try {
                        intentBmp = this@PalmResultActivity.contentResolver.openInputStream(uri)
                            ?.use { BitmapFactory.decodeStream(it) };
                    } catch (e: FileNotFoundException) {
                    }
                    // The coroutine only posts to drawView; the runnable runs on the UI thread
                    // once the view can report its width and height.
                    GlobalScope.launch(Dispatchers.IO) {
                        drawView!!.post(object : Runnable {
                            override fun run() {
                                if (intentBmp != null) {
                                    // Top margin for the photo: 300 when the image is shorter than
                                    // 70% of the view, else 200. Example: view height 2000 gives a
                                    // threshold of 1400, so a 1200-pixel-high image gets 300.
                                    var dimen =
                                        if (intentBmp.height < drawView!!.height * 0.7) 300f else 200.0f;
                                    // Centers the hand box horizontally and moves its top to
                                    // dimen. Example: view width 1080, hRect [100, 50, 700, 850],
                                    // dimen 300: x 400 becomes 400 + (1080 - 600) / 2 - 100 = 540,
                                    // and y 450 becomes 450 + 300 - 50 = 700.
                                    for (i in 0..kPoints!!.size - 1) {
                                        if (i % 2 == 0) {
                                            kPoints!![i] =
                                                kPoints!![i] + (drawView!!.width - (hRect!![2] - hRect!![0])) / 2 - hRect!![0];
                                        } else {
                                            kPoints!![i] =
                                                kPoints!![i] + dimen - hRect!![1];
                                        }
                                    }

                                    val lPoints = getLinePoints(kPoints!!);
                                    if (lPoints != null) {
                                        drawLines(
                                            intentBmp,
                                            kPoints!!,
                                            lPoints,
                                            RectF(
                                                (drawView!!.width - intentBmp.width) / 2f - 8f,
                                                dimen,
                                                intentBmp.width + (drawView!!.width - intentBmp.width) / 2f + 8f,
                                                hRect!![3] + dimen - hRect!![1]
                                            )
                                        );
                                    }

                                } else {
                                    runOnUiThread(object : Runnable {
                                        override fun run() {
                                            ToastHelper.showToast(
                                                this@PalmResultActivity,
                                                "Picture lost, please return and try again"
                                            )
                                        }
                                    })
                                }
                            }
                        });
                    }
                } else {
                    ToastHelper.showToast(
                        this@PalmResultActivity,
                        "Picture lost, please return and try again"
                    )
                }
            }
        }


        // When canShowAds() is false the purchase step is skipped and the full result opens
        // directly.
        findViewById<TypeFaceTextView>(R.id.textView).setOnClickListener {
            if (canShowAds()) {
                // subVersion selects which product's details are passed to the purchase flow; both
                // paths report the same "Palm" place.
                if (subVersion == 1) {
                    BillingRepository.getInstance(MmoApplication.getGlobalContext())
                        .launchPurchaseFlow(
                            this@PalmResultActivity,
                            AppSettingManager.getSkuDetails("year_7_1"),
                            "Palm"
                        )
                } else {
                    BillingRepository.getInstance(MmoApplication.getGlobalContext())
                        .launchPurchaseFlow(
                            this@PalmResultActivity,
                            AppSettingManager.getSkuDetails("year_7"),
                            "Palm"
                        )
                }
                // Four events are logged on every purchase tap, click and continue, each with a
                // price and a place parameter.
                EventTracker.logEvent(
                    "Premium_Click",
                    "price",
                    "v7y4999"
                );
                EventTracker.logEvent(
                    "Premium_Click",
                    "place",
                    "Palm"
                );
                EventTracker.logEvent(
                    "Premium_Continue",
                    "price",
                    "v7y4999"
                );
                EventTracker.logEvent(
                    "Premium_Continue",
                    "place",
                    "Palm"
                );
            } else {
                startActivity(
                    Intent(
                        this@PalmResultActivity,
                        PalmScanResultActivity::class.java
                    )
                )
                // Finishing removes this screen so going back from the full result does not return
                // here.
                finish()
            }
        }
    }

    private fun navigateToMain() {
        val mainIntent = Intent(this, MainActivity::class.java)
        // Extras passed to MainActivity on every back path: page 1 with the camera flag set.
        mainIntent.putExtra("page", 1)
        mainIntent.putExtra("camera", true)
        startActivity(mainIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palm_result)

        // The listener is set on the shared repository before any purchase can start from this
        // screen's click handler.
        BillingRepository.getInstance(MmoApplication.getGlobalContext())
            .setListener(object : OnDialogActionListener {
                override fun onConfirm() {
                    // Launched on the Main dispatcher so the toast, startActivity and finish run
                    // on the main thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastHelper.showToast(this@PalmResultActivity, "购买成功")
                        startActivity(
                            Intent(
                                this@PalmResultActivity,
                                PalmScanResultActivity::class.java
                            )
                        )
                        finish()
                    }
                }

                override fun onCancel() {
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastHelper.showToast(this@PalmResultActivity, "购买失败")
                    }
                }
            })
        // Must follow setContentView, because it looks up views that exist only after the layout
        // is inflated.
        initViewAndData()

        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            navigateToMain()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key also navigates to main; super still runs afterwards and gets the
            // event's default handling.
            navigateToMain()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the call until the view's queued work runs, and doing it in onResume
        // reapplies the flags each time the screen returns to the foreground.
        rootLayout!!.post(object : Runnable {
            override fun run() {
                // Immersive full-screen system UI flags
                rootLayout!!.setSystemUiVisibility(4871)
            }
        })
    }

}
