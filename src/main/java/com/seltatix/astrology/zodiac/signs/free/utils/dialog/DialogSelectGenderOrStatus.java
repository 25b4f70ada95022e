/*
 * Shows a single wheel of gender or marital-status choices, chosen by the tag passed to the
 * constructor, and reports the pick over LiveEventBus when the done button is tapped.
 * onViewCreated calls initView, which fills and styles the wheel through setWheelView and wires
 * the button. getSelect reads the wheel's current item for each post.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zyyoona7.wheel.WheelView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class DialogSelectGenderOrStatus extends BaseDialogFragment {
    private final String className;
    private WheelView<String> wheelView;
    /**
     * A value of 1 selects the gender list and the "DoneGender" channel. Any other value selects
     * marital status and "DoneMaritalStatus".
     */
    private final int tag;

    public DialogSelectGenderOrStatus(int tag, @NotNull String className) {
        Intrinsics.checkNotNullParameter(className, "className");
        this.tag = tag;
        this.className = className;
    }

    /**
     * Builds a new list on each call: two gender entries for tag 1, four status entries otherwise.
     */
    private final ArrayList<String> initData() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.clear();
        if (this.tag == 1) {
            arrayList.add("Male");
            arrayList.add("Female");
        } else {
            arrayList.add("Single");
            arrayList.add("Soulmate");
            arrayList.add("Married");
            arrayList.add("Difficult");
        }
        return arrayList;
    }

    // Tag 1 posts the selected gender, any other tag the selected marital status.
    private static void onDoneClick(DialogSelectGenderOrStatus dialogSelectGenderOrStatus, View view) {
        Intrinsics.checkNotNullParameter(dialogSelectGenderOrStatus, "this$0");
        if (dialogSelectGenderOrStatus.tag == 1) {
            // Posts the selected text to the named channel for its observers. Nothing here
            // dismisses the dialog.
            LiveEventBus.get("DoneGender", String.class).post(dialogSelectGenderOrStatus.getSelect());
        } else {
            LiveEventBus.get("DoneMaritalStatus", String.class).post(dialogSelectGenderOrStatus.getSelect());
        }
    }

    private final void initView(View view) {
        View findViewById = view.findViewById(R.id.wheel_view_gender);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.wheel_view_gender)");
        WheelView<String> wheelView = (WheelView) findViewById;
        this.wheelView = wheelView;
        if (wheelView != null) {
            // setWheelView leaves index 1 selected, so "Female" or "Soulmate" is preselected.
            setWheelView(wheelView, initData());
            // The button is found through getView(), which already holds the inflated view during
            // onViewCreated. A layout without R.id.done leaves the dialog with no way to post.
            TextView textView = (TextView) getView().findViewById(R.id.done);
            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DialogSelectGenderOrStatus.onDoneClick(DialogSelectGenderOrStatus.this, view);
                    }
                });
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("wheelView");
        throw null;
    }

    @NotNull
    public final String getSelect() {
        WheelView<String> wheelView = this.wheelView;
        if (wheelView != null) {
            Object selectedItemData = wheelView.getSelectedItemData();
            Intrinsics.checkNotNullExpressionValue(selectedItemData, "wheelView.selectedItemData");
            return (String) selectedItemData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("wheelView");
        throw null;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialog_select_gender_or_status, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        initView(view);
    }
}
