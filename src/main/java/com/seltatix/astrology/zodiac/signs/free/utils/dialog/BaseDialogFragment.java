/*
 * Styles the app's dialogs that sit at the bottom of the screen. Each time the fragment starts,
 * onStart gives the dialog window a transparent background, the dialog_style animation, the
 * gravity from getGravity, full width and wrap-content height. Subclasses call setWheelView to
 * give their wheel pickers one shared look. They call showLoading and showLoaded to toggle a
 * spinning overlay, whose views their own layouts must contain. show removes and re-adds the
 * fragment and swallows any exception, so a failed show leaves no dialog rather than a crash.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.CommonUtils;
import app.util.SpinAnimator;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.zyyoona7.wheel.WheelView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Subclasses override this to move the dialog; onStart reads it each time the fragment starts.
     * Neither DialogSelectBornTime nor DialogSelectGenderOrStatus overrides it, so both sit at the
     * bottom.
     */
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog must exist by onStart, and checkNotNull throws if it doesn't. The transparent
        // background lets the layout's own shape and color show instead of the theme's window
        // background.
        Intrinsics.checkNotNull(dialog);
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog!!");
        Window window = dialog.getWindow();
        if (window != null) {
            FragmentActivity lifecycleActivity = getActivity();
            Intrinsics.checkNotNull(lifecycleActivity);
            int color = ContextCompat.getColor(lifecycleActivity, R.color.transparent);
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                // This is the same attributes object that attributes2 reads later, so the
                // animation is applied by the setAttributes call at the end.
                WindowManager.LayoutParams attributes = window2.getAttributes();
                if (attributes != null) {
                    attributes.windowAnimations = R.style.dialog_style;
                }
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity != null) {
            if (activity.getWindowManager() != null) {
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(displayMetrics);
                }
            }
        }
        // Gravity, width and height are written into the window's layout params and only take
        // effect through setAttributes; with no window, nothing is resized.
        WindowManager.LayoutParams attributes2 = window != null ? window.getAttributes() : null;
        if (attributes2 != null) {
            attributes2.gravity = getGravity();
        }
        if (attributes2 != null) {
            // The dialog spans the full window width.
            attributes2.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes2 != null) {
            // The height follows the layout.
            attributes2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (window != null) {
            window.setAttributes(attributes2);
        }
    }

    /**
     * The list becomes the wheel's data and three colors come from resources. Text size, line
     * spacing, boundary margin and divider height are dp values converted by CommonUtils.dpToPx.
     * The fragment must be attached, because each getActivity call is null-checked. The method
     * ends by selecting index 1, the second item, so callers that want another start or style must
     * make their own calls after this one.
     */
    public void setWheelView(@NotNull WheelView<String> wheelView, @NotNull ArrayList<String> list) {
        Intrinsics.checkNotNullParameter(wheelView, "wheelView");
        Intrinsics.checkNotNullParameter(list, "list");

        wheelView.setData(list);
        FragmentActivity normalActivity = getActivity();
        Intrinsics.checkNotNull(normalActivity);
        wheelView.setNormalItemTextColor(ContextCompat.getColor(normalActivity, R.color.white_4));
        FragmentActivity selectedActivity = getActivity();
        Intrinsics.checkNotNull(selectedActivity);
        wheelView.setSelectedItemTextColor(ContextCompat.getColor(selectedActivity, R.color.horoscope_title_text));
        FragmentActivity dividerActivity = getActivity();
        Intrinsics.checkNotNull(dividerActivity);
        wheelView.setDividerColor(ContextCompat.getColor(dividerActivity, R.color.color_CECE));
        wheelView.setTextSize(CommonUtils.dpToPx(20.0f));
        wheelView.setShowDivider(true);
        wheelView.setLineSpacing(CommonUtils.dpToPx(20.0f));
        wheelView.setTextBoundaryMargin(CommonUtils.dpToPx(5.0f));
        wheelView.setDividerHeight(CommonUtils.dpToPx(1.0f));
        wheelView.setSelectedItemPosition(1);
    }


    /**
     * Removes this instance in a transaction that allows state loss, then lets DialogFragment add
     * and show it under tag. Any exception, such as the one a commit throws after the activity
     * saved its state, is printed and dropped, so the caller gets neither a dialog nor an error.
     */
    @Override
    public void show(@NotNull FragmentManager fragmentManager, @Nullable String tag) {
        Intrinsics.checkNotNullParameter(fragmentManager, "manager");
        try {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the fragment's view, so it may only run between onCreateView and onDestroyView. Each
     * loading view is looked up by id and skipped if the layout lacks it.
     */
    public void showLoaded() {
        ImageView imageView = (ImageView) getView().findViewById(R.id.loading);
        if (imageView != null) {
            imageView.clearAnimation();
        }
        FrameLayout frameLayout = (FrameLayout) getView().findViewById(R.id.frame_layout_loading_bg);
        if (frameLayout != null) {
            // INVISIBLE keeps the overlay's layout space.
            frameLayout.setVisibility(View.INVISIBLE);
        }
        ImageView loadingOut = (ImageView) getView().findViewById(R.id.loading_out);
        if (loadingOut != null) {
            loadingOut.setVisibility(View.INVISIBLE);
        }
        ImageView imageView2 = (ImageView) getView().findViewById(R.id.loading);
        if (imageView2 != null) {
            imageView2.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Reverses showLoaded: it shows the overlay and both images, then starts a new rotation from
     * SpinAnimator on the spinner. Unlike the other views, loading_out is required, and its
     * absence throws.
     */
    public void showLoading() {
        FrameLayout frameLayout = (FrameLayout) getView().findViewById(R.id.frame_layout_loading_bg);
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
        ImageView imageView = (ImageView) getView().findViewById(R.id.loading_out);
        Intrinsics.checkNotNullExpressionValue(imageView, "loading_out");
        imageView.setVisibility(View.VISIBLE);
        ImageView imageView2 = (ImageView) getView().findViewById(R.id.loading);
        if (imageView2 != null) {
            imageView2.setVisibility(View.VISIBLE);
        }
        ImageView imageView3 = (ImageView) getView().findViewById(R.id.loading);
        if (imageView3 != null) {
            imageView3.startAnimation(SpinAnimator.instance.createRotateAnimation());
        }
    }


}
