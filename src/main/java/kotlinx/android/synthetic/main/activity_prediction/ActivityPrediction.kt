// Views of layout activity_prediction, as the removed kotlin-android-extensions plugin gave them
// to PredictionActivity through `import kotlinx.android.synthetic.main.activity_prediction.*`.
package kotlinx.android.synthetic.main.activity_prediction

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Several of these are typed only as View, so callers reach only View members such as visibility
 * and click handling; any narrower cast is left to the caller.
 */
val Activity.ll_mask: View get() = findViewById(R.id.ll_mask)
val Activity.share: View get() = findViewById(R.id.share)
val Activity.tv_network_ok: View get() = findViewById(R.id.tv_network_ok)
val Activity.include_error: View get() = findViewById(R.id.include_error)
val Activity.image_view_more_share: ImageView get() = findViewById(R.id.image_view_more_share)
val Activity.tv_facebook: TextView get() = findViewById(R.id.tv_facebook)
val Activity.tv_free_trial: View get() = findViewById(R.id.tv_free_trial)
val Activity.linear_watch_video: View get() = findViewById(R.id.linear_watch_video)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
/**
 * The view at rl_prediction must really be a RecyclerView; otherwise the cast made for the
 * declared type fails with a ClassCastException when the property is read.
 */
val Activity.rl_prediction: RecyclerView get() = findViewById(R.id.rl_prediction)
