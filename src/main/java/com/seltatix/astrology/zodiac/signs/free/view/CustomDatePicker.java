/*
 * Extends the platform date picker so its inner number wheels can be restyled, and so the chosen
 * date can be read and written as a year-month-day string. Each constructor collects the wheel
 * views into pickers right after the superclass has built its layout. setDividerColor and
 * setPickerMargin then walk that list. getDate and setDate convert between the picker's zero-based
 * month and the one-based month used in the string.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomDatePicker extends DatePicker {
    /**
     * Filled by initPickers in the layout order of the wheels; the styling methods below read it,
     * so it must be built before they run.
     */
    public List<NumberPicker> pickers;

    public CustomDatePicker(Context context) {
        super(context);
        initPickers();
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPickers();
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPickers();
    }

    /**
     * Expects the picker's first child to be a LinearLayout whose first child is another
     * LinearLayout holding only NumberPicker wheels. Any other hierarchy throws ClassCastException
     * here, during construction. Blocking descendant focus keeps each wheel's inner text field
     * from taking focus.
     */
    public final void initPickers() {
        pickers = new ArrayList<>();
        LinearLayout layout = (LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) layout.getChildAt(i);
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            pickers.add(i, picker);
        }
    }

    /**
     * Pads to at least two digits: 7 gives "07", while 123 stays "123".
     */
    public final String formatTwoDigits(int num) {
        return String.format("%02d", num);
    }

    /**
     * getMonth returns 0 for January, so one is added and January prints as "01"; a day of 5
     * prints as "05".
     */
    public String getDate() {
        int year = getYear();
        int month = getMonth() + 1;
        int day = getDayOfMonth();
        return formatTwoDigits(year) + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day);
    }

    /**
     * Accepts the form getDate produces and shifts the month back to zero-based before updateDate.
     * A part that is not a number makes Integer.parseInt throw NumberFormatException. A null or
     * empty string, or one that does not split into exactly three parts, falls through to today's
     * date.
     */
    public void setDate(String date)
    {

        if (!TextUtils.isEmpty(date)) {
            String[] data = date.split("-");
            if (data.length == 3) {
                int year = Integer.parseInt(data[0]);
                int month = Integer.parseInt(data[1]) - 1;
                int day = Integer.parseInt(data[2]);
                updateDate(year, month, day);
                return;
            }
        }
        // Fallback: the current system time, read in the default time zone and locale calendar.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        updateDate(year, month, day);

    }


    /**
     * On API 29 and newer, the public setter hides each divider by giving it zero height, and the
     * color is not applied. Older versions swap the private divider drawable through reflection
     * for a solid color. A failure there is caught and only logged, so that wheel keeps its
     * divider.
     */
    public void setDividerColor(int color) {
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker picker = pickers.get(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setSelectionDividerHeight(0);
            } else {
                try {
                    Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
                    selectionDivider.setAccessible(true);
                    selectionDivider.set(picker, new ColorDrawable(color));
                } catch (Exception e) {
                    Log.i("Debug", "false");
                }
            }
        }
    }

    /**
     * Sets equal left and right margins on every wheel. On API 17 and newer, start and end margins
     * are set as well, so right-to-left layouts get the same spacing. The cast works only because
     * initPickers already requires each wheel to sit in a LinearLayout. Calling setLayoutParams
     * again makes the changed margins take effect.
     */
    public void setPickerMargin(int margin) {
        for (NumberPicker picker : pickers) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) picker.getLayoutParams();
            lp.setMargins(margin, 0, margin, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.setMarginStart(margin);
                lp.setMarginEnd(margin);
            }
            picker.setLayoutParams(lp);
        }
    }

}
