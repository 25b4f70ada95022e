// Views of layout activity_name_compatibility, as the removed kotlin-android-extensions plugin gave them
// to NameCompatibilityActivity through `import kotlinx.android.synthetic.main.activity_name_compatibility.*`.
package kotlinx.android.synthetic.main.activity_name_compatibility

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Every read is a fresh lookup. An id missing from the layout throws at the read instead of
 * returning null.
 */
val Activity.edit_text_name_1: EditText get() = findViewById(R.id.edit_text_name_1)
val Activity.edit_text_name_2: EditText get() = findViewById(R.id.edit_text_name_2)
val Activity.text_view_get_result: TextView get() = findViewById(R.id.text_view_get_result)
