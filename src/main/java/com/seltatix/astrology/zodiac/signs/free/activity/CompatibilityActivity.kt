/*
 * Lets the user pick two zodiac signs from a three-column grid, one for a "you" slot and one for a
 * "partner" slot, and then opens a compatibility result screen. A grid tap writes the sign name
 * into text_view_h1 or text_view_h2 at once. After a 50 ms delay, a bitmap copy of the tapped icon
 * flies across a temporary overlay on the decor view toward the chosen slot, while the slot's new
 * icon fades in. youSelected and partnerSelected decide which slot a tap fills, and empty slot
 * images steer the selection so that the first two taps fill both slots. The OK button is dimmed
 * and unclickable until both names are set; tapping it launches ZodiacResultActivity or
 * LoveResultActivity, depending on the "from" extra.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callback.OnItemClickListener
import app.util.EventTracker.instance as EventTracker
import app.util.SpinAnimator
import app.util.StatusBarHelper
import app.util.ZodiacHelper

import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.CompatibilityAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.ConstellationBean
import com.seltatix.astrology.zodiac.signs.free.utils.CharacterDecoration
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView

class CompatibilityActivity : BaseActivity() {
    /**
     * Assigned in initRecyclerView, which onCreate calls before any click can arrive; reading
     * these before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: CompatibilityAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: GridLayoutManager

    /**
     * Stays null until initRecyclerView fills it from ZodiacHelper. The tap handler indexes it by
     * adapter position and writes each bean's select flag, so adapter positions must match this
     * list's order.
     */
    private var constellations: ArrayList<ConstellationBean>? = null

    /**
     * partnerSelected and youSelected mark which slot the next grid tap fills. They start with
     * "you", and every handler that changes them sets exactly one of the two to true.
     */
    private var partnerSelected = false

    /**
     * True while a flying icon copy is on screen, from translateY's start to its end. Grid taps
     * during that time change only the beans' select flags.
     */
    private var animating=false

    private var youSelected=true



    companion object {
        /**
         * Extra key for the entry point; the code compares its value against "love" and "zodiac".
         */
        private const val PARAM_FROM = "from"

        fun createIntent(context: Context, from: String): Intent {
            val intent = Intent(context, CompatibilityActivity::class.java)
            intent.putExtra(PARAM_FROM,from)
            return intent
        }
    }

    /**
     * Holds the title chosen in onCreate and stays empty before that.
     */
    private var titleText=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compatibility)
        if (isSupplementOn()) {
            showSupplementAd("Supplement")
        }
        StatusBarHelper.setStatusBarColor(this, "#0AFFFFFF")

        // Both selection markers are handed to SpinAnimator here; onStop pauses it, onRestart
        // resumes it and onDestroy stops it.
        SpinAnimator.start(findViewById<ImageView>(R.id.image_view_you_select))
        SpinAnimator.start(findViewById<ImageView>(R.id.image_view_partner_select))

        // A missing extra gives null, and Kotlin's nullable equals treats null as unequal to
        // "love". So every value other than "love" gets the zodiac title and event.
        var from=intent?.getStringExtra(PARAM_FROM)
        if(from.equals("love")){
            titleText=getString(R.string.label_love_compatibility)
            EventTracker.logEvent("Love_Compatibility_Show", null, null)
        }else{
            EventTracker.logEvent("Zodiac_Compatibility_Show", null, null)
            titleText=getString(R.string.label_zodiac_compatibility)
        }
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, titleText)

        // initRecyclerView also installs the grid tap handler that fills the slots;
        // setupClickListeners wires the OK button and the two slot images.
        initRecyclerView()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<TypeFaceTextView>(R.id.text_view_ok_compatibility)?.run {
            setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The slot names come from the text views rather than from the beans, so
                    // whatever the last grid taps wrote there is what gets passed on.
                    val youSign = this@CompatibilityActivity.findViewById<TypeFaceTextView>(R.id.text_view_h1).text.toString()
                    val partnerSign = this@CompatibilityActivity.findViewById<TypeFaceTextView>(R.id.text_view_h2).text.toString()

                    // The same emptiness test drives updateOkButtonState; here it also blocks
                    // navigation if the OK listener fires while a slot is unset.
                    if (youSign.isNotEmpty() && partnerSign.isNotEmpty()) {
                        // Proceed with navigation or other actions
                        when(intent?.getStringExtra(PARAM_FROM)){
                            "zodiac"->{
                                // Only "zodiac" and "love" lead anywhere. With any other extra
                                // value, null included, the tap does nothing, even though onCreate
                                // showed the zodiac title.
                                EventTracker.logEvent("Zodiac_Compatibility_Continue", null, null)
                                startActivity(ZodiacResultActivity.launcher.newIntent(this@CompatibilityActivity,youSign,partnerSign))
                            }
                            "love"->{
                                EventTracker.logEvent("Love_Compatibility_Continue", null, null)
                                startActivity(LoveResultActivity.companion.createIntent(this@CompatibilityActivity,youSign,partnerSign))
                            }
                        }

                    }
                }
            })
        }
        // Tapping a slot image only redirects where the next grid tap goes and moves the
        // highlight; it does not clear that slot's name or icon.
        findViewById<ImageView>(R.id.image_view_you).setOnClickListener {
            youSelected = true
            partnerSelected = false
            findViewById<ImageView>(R.id.image_view_you_select).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_view_partner_select).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.image_view_partner).setOnClickListener {
            youSelected = false
            partnerSelected = true
            findViewById<ImageView>(R.id.image_view_partner_select).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_view_you_select).visibility = View.INVISIBLE
        }
    }

    /**
     * Called from onResume and after every grid tap. Because setOnClickListener in onCreate makes
     * the view clickable, the first onResume call is what disables it. A non-clickable view does
     * not deliver touch clicks to the OK listener, and alpha 0.5 is the only visible sign.
     * Example: h1 = Aries with h2 empty gives clickable false and alpha 0.5.
     */
    private fun updateOkButtonState() {
        val text1 = findViewById<TypeFaceTextView>(R.id.text_view_h1).text
        val text2 = findViewById<TypeFaceTextView>(R.id.text_view_h2).text

        val isEnabled = text1.isNotEmpty() && text2.isNotEmpty()
        
        findViewById<TypeFaceTextView>(R.id.text_view_ok_compatibility).apply {
            isClickable = isEnabled
            alpha = if (isEnabled) 1f else 0.5f
        }
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        SpinAnimator.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        SpinAnimator.stop()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the OK button each time the screen comes back to the front, since the slot
        // texts are kept while a result screen was open.
        updateOkButtonState()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart only follows onStop, so this resume pairs with the pause in onStop.
        SpinAnimator.resume()
    }

    /**
     * Builds the three-column grid from ZodiacHelper's list and installs the tap handler that
     * fills the slots.
     */
    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view_compatibility)
        adapter = CompatibilityAdapter(this)
        layoutManager = GridLayoutManager(this, 3)
        constellations = ZodiacHelper.getConstellationList()
        adapter.setItems(constellations!!)
        recyclerView.run {
            // The qualifiers are needed because inside run the bare names layoutManager and
            // adapter resolve to RecyclerView's own properties, not to the activity's fields.
            layoutManager = this@CompatibilityActivity.layoutManager
            addItemDecoration(
                CharacterDecoration(
                    13f,13f
                )
            )
            adapter = this@CompatibilityActivity.adapter
        }
        adapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(itemView: View, position: Int, data: String) {
                // Marks every bean whose name equals the tapped one as selected and clears the
                // rest. This runs before the animating check, so it happens even when the tap is
                // otherwise ignored.
                for (i in constellations!!.indices) {
                    constellations!![i].select = constellations!![i].name == constellations!![position].name
                }

                if(animating){
                    return
                }
                // The icon must already be laid out: snapshotView sizes its bitmap from
                // measuredWidth and measuredHeight, and Bitmap.createBitmap rejects a zero size.
                // ints then receives the icon's window position, where the flight starts.
                val imageStart = snapshotView(itemView.findViewById<ImageView>(R.id.iv_item_title_icon))
                val ints = IntArray(2)
                itemView.findViewById<ImageView>(R.id.iv_item_title_icon).getLocationInWindow(ints)


                // Branches are tried in order, and a slot counts as empty while its ImageView has
                // no drawable. Example on a fresh screen with "you" selected: tapping Aries hits
                // the second branch, fills "you" and moves the selection to partner. Once the icon
                // has been set, tapping Leo finds partner empty and "you" filled, so the fourth
                // branch fills partner and keeps partner selected. A third tap then hits the first
                // branch and replaces partner.
                when {
                    findViewById<ImageView>(R.id.image_view_you).drawable != null && findViewById<ImageView>(R.id.image_view_partner).drawable != null -> {
                        // With both slots filled the selection is left as it is, so repeated taps
                        // keep replacing the same slot until a slot image is tapped.
                        when {
                            youSelected -> {
                                showResultImage(
                                    imageStart,
                                    findViewById(R.id.image_view_you),
                                    ints,
                                    ZodiacHelper.getIconRes(constellations!![position].name)
                                )
                                findViewById<ImageView>(R.id.image_view_you_select).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.image_view_partner_select).visibility =
                                    View.INVISIBLE
                                findViewById<TypeFaceTextView>(R.id.text_view_h1).text =
                                    constellations!![position].name
                            }

                            partnerSelected -> {
                                showResultImage(
                                    imageStart,
                                    findViewById(R.id.image_view_partner),
                                    ints,
                                    ZodiacHelper.getIconRes(constellations!![position].name)
                                )

                                findViewById<ImageView>(R.id.image_view_partner_select).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.image_view_you_select).visibility =
                                    View.INVISIBLE
                                findViewById<TypeFaceTextView>(R.id.text_view_h2).text =
                                    constellations!![position].name
                            }
                        }
                    }

                    // Reached whenever "you" is selected and partner has no image, whether or not
                    // "you" already has one. It fills "you" and hands the selection to partner so
                    // the next tap fills it.
                    youSelected && !partnerSelected && findViewById<ImageView>(R.id.image_view_partner).drawable == null -> {
                        youSelected=false
                        partnerSelected=true
                        showResultImage(
                            imageStart,
                            findViewById(R.id.image_view_you),
                            ints,
                            ZodiacHelper.getIconRes(constellations!![position].name)
                        )
                        findViewById<ImageView>(R.id.image_view_you_select).visibility =
                            View.INVISIBLE
                        findViewById<ImageView>(R.id.image_view_partner_select).visibility =
                            View.VISIBLE
                        findViewById<TypeFaceTextView>(R.id.text_view_h1).text =
                            constellations!![position].name
                    }

                    // Partner is selected but "you" is still empty. It fills the partner slot and
                    // moves the highlight and the selection to "you", so the next tap fills "you".
                    !youSelected && partnerSelected && findViewById<ImageView>(R.id.image_view_you).drawable == null -> {
                        youSelected=true
                        partnerSelected=false
                        showResultImage(
                            imageStart,
                            findViewById(R.id.image_view_partner),
                            ints,
                            ZodiacHelper.getIconRes(constellations!![position].name)
                        )

                        findViewById<ImageView>(R.id.image_view_partner_select).visibility =
                            View.INVISIBLE
                        findViewById<ImageView>(R.id.image_view_you_select).visibility =
                            View.VISIBLE
                        findViewById<TypeFaceTextView>(R.id.text_view_h2).text =
                            constellations!![position].name
                    }

                    // Reached only when "you" already has an image, since an empty "you" is caught
                    // by the branch above. It fills partner and keeps partner selected, so the
                    // following tap lands in the first branch.
                    !youSelected && partnerSelected && findViewById<ImageView>(R.id.image_view_partner).drawable == null -> {
                        youSelected=false
                        partnerSelected=true
                        showResultImage(
                            imageStart,
                            findViewById(R.id.image_view_partner),
                            ints,
                            ZodiacHelper.getIconRes(constellations!![position].name)
                        )

                        findViewById<ImageView>(R.id.image_view_partner_select).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.image_view_you_select).visibility =
                            View.INVISIBLE
                        findViewById<TypeFaceTextView>(R.id.text_view_h2).text =
                            constellations!![position].name
                    }

                    // Reached only when partner has an image and "you" does not, because an empty
                    // partner is caught by the second branch. It fills "you" and keeps it
                    // selected.
                    youSelected && !partnerSelected && findViewById<ImageView>(R.id.image_view_you).drawable == null -> {
                        youSelected=true
                        partnerSelected=false
                        showResultImage(
                            imageStart,
                            findViewById(R.id.image_view_you),
                            ints,
                            ZodiacHelper.getIconRes(constellations!![position].name)
                        )
                        findViewById<ImageView>(R.id.image_view_you_select).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.image_view_partner_select).visibility =
                            View.INVISIBLE
                        findViewById<TypeFaceTextView>(R.id.text_view_h1).text =
                            constellations!![position].name
                    }
                }
                // Runs even when no branch matched. The slot texts were set synchronously above,
                // so the button reflects this tap at once, while the slot icon only appears 50 ms
                // later.
                updateOkButtonState()
            }
        })
    }

    /**
     * Draws the view's current appearance into a new ARGB_8888 bitmap of its measured size and
     * wraps it in an ImageView with no parent. animateImageMove can then attach it to an overlay
     * without touching the grid item.
     */
    fun snapshotView(view: View): ImageView {
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        canvas.save()
        var image = ImageView(this)
        image.setImageBitmap(bitmap);
        return image
    }

    /**
     * Waits 50 ms on a Handler bound to the calling thread's looper. It then starts the copy's
     * flight toward imageEnd's window position and fades imageEnd in with res over one second. Any
     * exception inside that block is caught and ignored.
     */
    fun showResultImage(imageStart: ImageView, imageEnd: ImageView, startLocation: IntArray, res:Int) {
        Handler().postDelayed({
            try {
                val endLocation = IntArray(2)
                // Read after the delay, so the slot's position at that moment is used.
                imageEnd.getLocationInWindow(endLocation)
                animateImageMove(imageStart, startLocation, endLocation)
                imageEnd.setImageResource(res)
                // Create and start the fade-in animation
                val fadeInAnimator = ObjectAnimator.ofFloat(imageEnd, "alpha", 0f, 1f).apply {
                    duration = 1000L // Duration in milliseconds
                }
                fadeInAnimator.start()
            } catch (e: Exception) {
                // Errors are ignored
            }
        }, 50L)
    }




    /**
     * Each call attaches a new full-size LinearLayout to the decor view, removed again when its
     * flight ends. Its children are positioned in window coordinates through margins.
     */
    private fun createOverlayLayout(): ViewGroup {
        // with only serves to return the new layout, which is already attached to the decor view
        // by this point.
        with(
            LinearLayout(this).also {
                it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                window.decorView.run {
                    this as ViewGroup
                    addView(it)
                }
            }
        ) {
            return this
        }
    }

    /**
     * Adds view to this group, then gives it wrap-content params whose left and top margins equal
     * location. Inside the full-size overlay, the view therefore sits at those coordinates before
     * any translation.
     */
    private fun ViewGroup.addViewAt(view: View, location: IntArray): View {
        addView(view)
        view.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
                it.leftMargin = location[0]
                it.topMargin = location[1]
            }
        return view
    }

    private fun animateImageMove(iv: ImageView, start: IntArray, end: IntArray) {
        // Get start location (current position)
        val startLoc = IntArray(2)
        // The margin uses startLoc while the translations run from start to end, so the drawn
        // position is startLoc plus the animated offset. Example: with startLoc (0,0), start
        // (120,900) and end (300,200), the copy moves from (120,900) to (300,200).
        iv.getLocationInWindow(startLoc)


        val overlayLayout = createOverlayLayout()

        // Add starting view to overlay
        overlayLayout.addViewAt(iv, startLoc)

        // Create animators
        val translateY = ObjectAnimator.ofFloat(
            iv,
            "translationY",
            start[1].toFloat(),
            end[1].toFloat()
        )

        val translateX = ObjectAnimator.ofFloat(
            iv,
            "translationX",
            start[0].toFloat(),
            end[0].toFloat()
        )

        // The fade runs alongside the translations, so the copy disappears as it reaches the slot
        // while the slot image fades in.
        val fadeOut = ObjectAnimator.ofFloat(iv, "alpha", 1f, 0f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translateY, translateX, fadeOut)
        // Setting the set's duration applies 1000 ms to each of its three child animators.
        animatorSet.duration = 1000L // 1 second

        animatorSet.start()
        // Only translateY carries the listener. Since all three animators share one duration and
        // start together, its end also marks the end of the flight.
        translateY.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                animating=true
            }

            override fun onAnimationEnd(animation: Animator) {
                // The overlay layout is taken off the decor view together with the flying copy.
                overlayLayout.removeView(iv)
                (window.decorView as ViewGroup).removeView(overlayLayout)
                // Clearing the flag here lets the next grid tap start a new flight.
                animating=false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

    }
}
