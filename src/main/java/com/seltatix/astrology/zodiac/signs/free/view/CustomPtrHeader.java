/*
 * Header for a pull-to-refresh frame: it inflates a layout holding a loading image, a background
 * image and a status text, and it drives them from the frame's UI callbacks. While the user drags,
 * the loading image turns with the pull distance, and it spins once a refresh begins. Before each
 * refresh a new RefreshCallbackHook, built with this header as its completion callback, is handed
 * to the frame. onComplete shows an up-to-date or a failure label, depending on success, and
 * resumes that hook one second later. The background is looked up through findCachedView, which
 * remembers findViewById results.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.signs.free.R;

import app.dialog.RefreshCallbackHook;
import app.util.SpinAnimator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;

public final class CustomPtrHeader extends FrameLayout implements PtrUIHandler, RefreshCallbackHook.CompleteCallback {
    public TextView statusText;
    public ImageView loadingImage;
    public RefreshCallbackHook refreshHook;
    /**
     * Set by callers through setSuccess before completion; the default true selects the up-to-date
     * label.
     */
    public boolean success = true;

    /**
     * Lets the delayed Runnable in onComplete read refreshHook when it runs, not when it is
     * posted. If another refresh is prepared within that second, the newer hook is the one
     * resumed.
     */
    public static final RefreshCallbackHook getHook(CustomPtrHeader header) {
        return header.refreshHook;
    }

    public CustomPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // With this header as the root, the layout is attached to the header and the header itself
        // is returned, so the lookups below search its new children.
        View root = LayoutInflater.from(context).inflate(R.layout.custom_ptr_header, this);
        this.loadingImage = (ImageView) root.findViewById(R.id.image_view_loading);
        this.statusText = (TextView) root.findViewById(R.id.text_view_s);
    }

    // Default-argument bridge: bit 2 means no attrs given, bit 4 means no style given
    public CustomPtrHeader(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Mask 6 sets both bits, so attrs becomes null and the style 0 whatever is passed.
     */
    public CustomPtrHeader(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    /**
     * Mask 4 keeps attrs and forces the style to 0.
     */
    public CustomPtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * Left empty; the visuals are reset in onUIRefreshComplete and onComplete instead.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        this.showLoading();
    }

    /**
     * Shows the background and starts a fresh rotate animation from SpinAnimator on the loading
     * image.
     */
    public final void showLoading() {
        ImageView view = (ImageView) this.findCachedView(R.id.image_bg);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (this.loadingImage != null) {
            this.loadingImage.startAnimation(SpinAnimator.instance.createRotateAnimation());
        }

    }

    /**
     * Stops the spin, clears any animation on the background and hides the background. Unlike
     * onComplete, this leaves the loading image visible.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (this.loadingImage != null) {
            this.loadingImage.clearAnimation();
        }
        ImageView view = (ImageView) this.findCachedView(R.id.image_bg);
        if (view != null) {
            view.clearAnimation();
        }
        ImageView vw = (ImageView) this.findCachedView(R.id.image_bg);
        if (vw != null) {
            vw.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The loading and complete statuses are skipped, so the rotation only follows the finger outside those
        // states.
        if ((isUnderTouch) && (status != PtrFrameLayout.PTR_STATUS_LOADING) && (status != PtrFrameLayout.PTR_STATUS_COMPLETE)) {
            ImageView background = (ImageView) this.findCachedView(R.id.image_bg);
            if (background != null) {
                background.setVisibility(View.VISIBLE);
            }
            // The pull distance in pixels is used directly as degrees: a 90 px pull turns the
            // image 90 degrees, and one full turn takes 360 px. With a null indicator, rotation
            // stays null and checkNotNull throws, so the frame must pass an indicator.
            Integer posY = ptrIndicator != null ? (int) ptrIndicator.getCurrentPosY() : null;
            if (this.loadingImage != null) {
                Float rotation = posY != null ? posY.floatValue() : null;
                Intrinsics.checkNotNull(rotation);
                this.loadingImage.setRotation(rotation);
            }
        }
    }

    /**
     * Runs before each refresh: it shows the loading image, clears the old status label and
     * installs a fresh hook. Replacing refreshHook means a later onComplete resumes the newest
     * hook.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (this.loadingImage != null) {
            this.loadingImage.setVisibility(View.VISIBLE);
        }
        if (this.statusText != null) {
            this.statusText.setText("");
        }
        RefreshCallbackHook hook = new RefreshCallbackHook(this);
        refreshHook = hook;
        if (frame != null) {
            frame.setRefreshCompleteHook(hook);
        }
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Hides the loading and background images and shows the result label. After 1000 ms it resumes
     * the hook so the frame can finish. When statusText is null, nothing is posted and the hook is
     * not resumed.
     */
    @Override
    public void onComplete() {
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.INVISIBLE);
        }
        ImageView background = (ImageView) this.findCachedView(R.id.image_bg);
        if (background != null) {
            background.setVisibility(View.INVISIBLE);
        }
        if (statusText != null) {
            statusText.clearAnimation();
        }
        if (success) {
            if (this.statusText != null) {
                statusText.setText(this.getResources().getString(R.string.label_up_to_date));
            }
        }else {
            if (this.statusText != null) {
                this.statusText.setText(this.getResources().getString(R.string.label_load_fail));
            }
        }


        if (this.statusText != null) {
            this.statusText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RefreshCallbackHook hook = CustomPtrHeader.getHook(CustomPtrHeader.this);
                    if (hook != null) {
                        hook.resume();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Maps view ids to views, filled lazily by findCachedView. A null lookup is stored too, but it
     * is looked up again next time, because get then returns null.
     */
    public HashMap viewCache;

    /**
     * The first call for an id searches the hierarchy with findViewById, and later calls return
     * the stored view. The map itself is created on first use.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}
