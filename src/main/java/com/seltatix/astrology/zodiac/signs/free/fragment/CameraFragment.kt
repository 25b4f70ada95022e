package com.seltatix.astrology.zodiac.signs.free.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callback.OnHandAnalysisListener
import app.callback.OnImageSelectedListener
import app.network.ApiCallback
import app.network.HttpEngine
import app.task.AccessTokenTask
import app.task.HandAnalysisTask
import app.util.ToastHelper
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.AdBaseActivity
import com.seltatix.astrology.zodiac.signs.free.activity.CameraActivity
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity
import com.seltatix.astrology.zodiac.signs.free.activity.PalmResultActivity
import com.seltatix.astrology.zodiac.signs.free.bean.AccessTokenBean
import com.seltatix.astrology.zodiac.signs.free.bean.HandAnalysisBean
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Camera destination of the palm scan. The palm photo comes from the device's camera app or is
 * picked from the device's images; it is sent for hand analysis (access token first, then
 * hand_analysis), and PalmResultActivity opens with the hand's 21 key points, its box, the side
 * the thumb is on and the photo cropped to the box.
 */
class CameraFragment : Fragment(), OnImageSelectedListener, OnHandAnalysisListener {

    /**
     * Kept until the reply arrives: the box and key points are in this bitmap's pixels, and the
     * hand is cropped from it.
     */
    private var photo: Bitmap? = null

    // The camera app answers with a content Uri, or, as it was given no output file, with a
    // small bitmap in the "data" extra, which is saved as a file first.
    private val takePhoto =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            // A cancelled capture or an empty reply does nothing, with no message.
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data
                val thumbnail = data.extras?.get("data") as? Bitmap
                if (uri != null) {
                    onUriSelected(uri)
                } else if (thumbnail != null) {
                    // The thumbnail goes through a file so both kinds of answer reach analysis by
                    // the same decode path.
                    onPathSelected(saveJpg(thumbnail).path)
                }
            }
        }

    private val pickImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                onUriSelected(uri)
            }
        }

    // CameraActivity forwards volume-down here; it works as the shutter.
    private val keyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as 0, never volume-down; other keys are ignored.
            if (intent.getIntExtra("key_event_extra", 0) == KeyEvent.KEYCODE_VOLUME_DOWN) {
                openCamera()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener { openCamera() }
        view.findViewById<View>(R.id.tv_pick_image).setOnClickListener {
            pickImage.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        }
        view.findViewById<View>(R.id.imb_viewfinder_back).setOnClickListener {
            // Like the permission screen, back opens MainActivity on page 1 with the camera flag.
            val intent = Intent(requireContext(), MainActivity::class.java)
            intent.putExtra("page", 1)
            intent.putExtra("camera", true)
            startActivity(intent)
            // Finishing keeps this screen out of the back stack behind MainActivity.
            requireActivity().finish()
        }
        // Registered once per view and removed in onDestroyView, so a recreated view never
        // receives each key twice.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(keyReceiver, IntentFilter("key_event_action"))
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyReceiver)
        super.onDestroyView()
    }

    private fun openCamera() {
        try {
            // Without a camera app, launch throws ActivityNotFoundException; the user gets a toast
            // instead of a crash.
            takePhoto.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        } catch (e: ActivityNotFoundException) {
            ToastHelper.showToast(requireContext(), "No camera app found")
        }
    }

    override fun onUriSelected(uri: Uri) {
        val resolver = requireContext().contentResolver
        // decodeScaled gets an opener, not a stream, as it reads the picture twice: once for its
        // size, once for its pixels.
        analyse(decodeScaled { resolver.openInputStream(uri) })
    }

    override fun onPathSelected(path: String) {
        analyse(decodeScaled { FileInputStream(path) })
    }

    /**
     * Decodes the photo no larger than the screen width and 70% of its height, so the hand cut
     * from it fits the result screen. Null when the picture cannot be read.
     */
    private fun decodeScaled(open: () -> InputStream?): Bitmap? {
        return try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            // inJustDecodeBounds reads only the size into outWidth and outHeight; no pixels are
            // allocated.
            open()?.use { BitmapFactory.decodeStream(it, null, bounds) }
            // An unreadable or missing picture leaves no positive size, so analyse reports it as
            // lost.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            val metrics = resources.displayMetrics
            // Example: a 3000x4000 photo on a 1080x2340 screen gives min(1, 0.36, 0.41) = 0.36, so
            // 1080x1440. Small photos are never enlarged.
            val scale = minOf(
                1f,
                metrics.widthPixels.toFloat() / bounds.outWidth,
                metrics.heightPixels * 0.7f / bounds.outHeight
            )
            val options = BitmapFactory.Options()
            // Powers of two close to the wanted size, then the exact size.
            var sample = 1
            // Same example: 3000/2 = 1500 >= 1080 gives sample 2; 3000/4 = 750 stops the loop, so
            // 1500x2000 is decoded, never narrower than the target.
            while (bounds.outWidth / (sample * 2) >= bounds.outWidth * scale) sample *= 2
            options.inSampleSize = sample
            val bitmap = open()?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
            // At least 1 pixel, as createScaledBitmap rejects a zero size.
            val width = (bounds.outWidth * scale).toInt().coerceAtLeast(1)
            val height = (bounds.outHeight * scale).toInt().coerceAtLeast(1)
            if (bitmap.width == width && bitmap.height == height) bitmap
            else Bitmap.createScaledBitmap(bitmap, width, height, true)
        } catch (e: Exception) {
            // Any exception while opening or decoding also counts as a lost picture.
            null
        }
    }

    private fun analyse(bitmap: Bitmap?) {
        if (bitmap == null) {
            ToastHelper.showToast(requireContext(), "Picture lost, please try again")
            return
        }
        photo = bitmap
        // The same bitmap is sent and kept, so the reply's coordinates match the photo.
        val jpg = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpg)
        // NO_WRAP keeps line breaks out of the encoded string.
        val image = Base64.encodeToString(jpg.toByteArray(), Base64.NO_WRAP)
        (activity as? AdBaseActivity)?.showLoading()
        // A task builds its Retrofit when created, so the base URL is switched only around it.
        HttpEngine.companion.useBaiduAuthUrl()
        AccessTokenTask("client_credentials", HAND_API_KEY, HAND_SECRET_KEY,
            object : ApiCallback<AccessTokenBean>() {
                override fun onSuccess(data: AccessTokenBean) {
                    requestHandAnalysis(data.access_token, image)
                }

                // The token reply has no status, so it arrives here.
                override fun onResult(t: AccessTokenBean) {
                    requestHandAnalysis(t.access_token, image)
                }

                override fun onFailure(err: String?) {
                    analysisFailed()
                }
            })
        HttpEngine.companion.useDefaultBaseUrl()
    }

    private fun requestHandAnalysis(token: String, image: String) {
        HttpEngine.companion.useBaiduImageUrl()
        HandAnalysisTask(token, image, object : ApiCallback<HandAnalysisBean>() {
            override fun onSuccess(data: HandAnalysisBean) {
                onHandAnalysis(data)
            }

            // The hand_analysis reply has no status either.
            override fun onResult(t: HandAnalysisBean) {
                onHandAnalysis(t)
            }

            override fun onFailure(err: String?) {
                analysisFailed()
            }
        })
        // Restored as soon as the task is built, as in analyse.
        HttpEngine.companion.useDefaultBaseUrl()
    }

    private fun analysisFailed() {
        // The reply can arrive after the fragment has left its activity; requireContext would then
        // throw.
        if (!isAdded) return
        (activity as? AdBaseActivity)?.hideLoading()
        ToastHelper.showToast(requireContext(), "Network error, please try again")
    }

    override fun onHandAnalysis(bean: HandAnalysisBean) {
        if (!isAdded) return
        (activity as? AdBaseActivity)?.hideLoading()
        val bitmap = photo
        // Only the first detected hand is used; an empty hand_info means no palm.
        val hand = bean.hand_info.firstOrNull()
        val parts = hand?.hand_parts
        // All 21 key points (the wrist, then four per finger from the thumb to the little finger)
        // are needed to draw the hand.
        if (bitmap == null || hand == null || parts == null || (0..20).any { parts["$it"] == null }) {
            ToastHelper.showToast(requireContext(), "No palm found, please try again")
            return
        }
        val box = hand.location
        // Clamped so the crop lies inside the photo and is at least 1x1, as createBitmap throws
        // otherwise. Example: width 1080, left 900, box width 300 gives right 1080.
        val left = box.left.coerceIn(0, bitmap.width - 1)
        val top = box.top.coerceIn(0, bitmap.height - 1)
        val right = (box.left + box.width).coerceIn(left + 1, bitmap.width)
        val bottom = (box.top + box.height).coerceIn(top + 1, bitmap.height)
        // 21 points, x then y for each: x0, y0, x1, y1 and so on, in photo pixels, not crop
        // pixels.
        val kPoints = FloatArray(42)
        for (i in 0..20) {
            kPoints[2 * i] = parts["$i"]!!.x.toFloat()
            kPoints[2 * i + 1] = parts["$i"]!!.y.toFloat()
        }
        // DrawView's "left" drawing has the thumb on the left of the picture.
        val around = if (parts["4"]!!.x < parts["20"]!!.x) "left" else "right"
        val handFile = saveJpg(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top))
        val intent = Intent(requireContext(), PalmResultActivity::class.java)
        intent.putExtra("kPoints", kPoints)
        // hRect is left, top, right, bottom in photo pixels, matching kPoints.
        intent.putExtra(
            "hRect",
            floatArrayOf(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        )
        intent.putExtra("around", around)
        intent.putExtra("imgUri", Uri.fromFile(handFile).toString())
        startActivity(intent)
    }

    /**
     * Saves a JPG in the app's media folder, where PalmScanResultActivity deletes the pictures
     * once the reading is shown.
     */
    private fun saveJpg(bitmap: Bitmap): File {
        val file = File(
            CameraActivity.helper.getMediaDir(requireContext()),
            "${System.currentTimeMillis()}.jpg"
        )
        // use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    companion object {
        // Client credentials of the hand-analysis service (sent to its token endpoint).
        private const val HAND_API_KEY = "horoscope-palm"
        private const val HAND_SECRET_KEY = "horoscope-palm-secret"
    }
}
