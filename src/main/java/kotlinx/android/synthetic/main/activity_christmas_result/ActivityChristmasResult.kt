// Views of layout activity_christmas_result, as the removed kotlin-android-extensions plugin gave them
// to ChristmasResultActivity through `import kotlinx.android.synthetic.main.activity_christmas_result.*`.
package kotlinx.android.synthetic.main.activity_christmas_result

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Each property calls findViewById on every read and caches nothing. The id is searched in
 * whatever content view the Activity holds, and the type argument comes from the declared property
 * type.
 */
val Activity.tv_zodiac: TextView get() = findViewById(R.id.tv_zodiac)
val Activity.iv_zodiac: ImageView get() = findViewById(R.id.iv_zodiac)
val Activity.iv_dessert: ImageView get() = findViewById(R.id.iv_dessert)
val Activity.iv_gift: ImageView get() = findViewById(R.id.iv_gift)
val Activity.iv_place: ImageView get() = findViewById(R.id.iv_place)
val Activity.iv_ac: ImageView get() = findViewById(R.id.iv_ac)
val Activity.tv_quote: TextView get() = findViewById(R.id.tv_quote)
val Activity.iv_share: ImageView get() = findViewById(R.id.iv_share)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Activity.bg_top: View get() = findViewById(R.id.bg_top)
/**
 * These properties exist on any Activity, so reading one on a screen whose layout lacks the id
 * fails at the access, since the declared type is non-null.
 */
val Activity.nsv_root: NestedScrollView get() = findViewById(R.id.nsv_root)
