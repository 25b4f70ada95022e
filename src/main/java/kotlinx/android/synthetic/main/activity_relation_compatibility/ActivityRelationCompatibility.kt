// Views of layout activity_relation_compatibility, as the removed kotlin-android-extensions plugin gave
// them to RelationCompatibilityActivity through `import kotlinx.android.synthetic.main.activity_relation_compatibility.*`.
package kotlinx.android.synthetic.main.activity_relation_compatibility

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Each read finds the view anew through findViewById, typed by the declared property. Paired ids
 * such as edit_name and edit_name2 or tv_gender_1 and tv_gender_2 are distinct views, so reading
 * one never returns the other.
 */
val Activity.edit_name: EditText get() = findViewById(R.id.edit_name)
val Activity.edit_name2: EditText get() = findViewById(R.id.edit_name2)
val Activity.tv_birthday: TextView get() = findViewById(R.id.tv_birthday)
val Activity.tv_birthday2: TextView get() = findViewById(R.id.tv_birthday2)
val Activity.tv_gender_1: TextView get() = findViewById(R.id.tv_gender_1)
val Activity.tv_gender_2: TextView get() = findViewById(R.id.tv_gender_2)
val Activity.tv_result_relation: TextView get() = findViewById(R.id.tv_result_relation)
