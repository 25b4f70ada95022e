/*
 * Shows a date picker in a full-width dialog anchored to the bottom of the screen and publishes
 * the confirmed date as a Bundle on a LiveEventBus channel. show inflates the layout, creates and
 * shows the dialog, calls initPicker to set the picker's limits and starting date, and then styles
 * the window. initPicker starts from the stored user's birthday when type is 0, and otherwise from
 * today's day and month eighteen years back. Any failure there is printed, and the picker keeps
 * the settings it already had. Pressing confirm posts the year, the 1-based month and the day,
 * then dismisses the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.view.CustomDatePicker;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class DatePickerHelper {
    /**
     * Used by both methods to inflate the layout, build the dialog and resolve colors.
     */
    public Context context;
    public DatePickerHelper(Context context){
        this.context = context;
    }
    /**
     * A type of 0 starts the picker at the stored birthday, and any other value starts it at the
     * default date; typeName is appended to "AlertDialogDate" to form the event key, so a receiver
     * must observe exactly that key.
     */
    public void show(final int type,String typeName){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        //获取自定义视图
        View datePick =  LayoutInflater.from(context).inflate(R.layout.date_pick, null);
        //设置进自定义视图
        dialog.setView(datePick);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        final CustomDatePicker picker = this.initPicker(datePick,type);
        TextView textConfirm = (TextView) datePick.findViewById(R.id.tv_confirm);
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The picker's month is 0-based, matching the minus-one passed to init in
                // initPicker, so picking March (2) posts 3, and receivers read it under the key
                // "moth".
                bundle.putInt("year",picker.getYear());
                bundle.putInt("moth", picker.getMonth()+1);
                bundle.putInt("day",picker.getDayOfMonth());
                LiveEventBus.get("AlertDialogDate"+typeName,Bundle.class).post(bundle);
                alertDialog.dismiss();
            }
        });
        Window dialogWindow = alertDialog.getWindow();
        // Throws NullPointerException when the dialog has no window, so none of the styling below
        // runs.
        Objects.requireNonNull(dialogWindow);
        if (dialogWindow.getAttributes() != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawableResource(R.drawable.corners_bg);
            Point point = new Point();
            dialogWindow.getWindowManager().getDefaultDisplay().getSize(point);
            // Uses the full display width in pixels, for example 1080 on a screen 1080 pixels
            // wide.
            lp.width = point.x;
            dialogWindow.setWindowAnimations(R.style.GenderSelectorAnimation);
            // The width change only takes effect once the modified parameters are written back
            // here.
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 关于date picker初始化设置
     */
    public final CustomDatePicker initPicker(View datePick,int type) {
        CustomDatePicker myDatePicker = (CustomDatePicker) datePick.findViewById(R.id.date_picker);
        myDatePicker.setPickerMargin(0);
        myDatePicker.setDividerColor(ContextCompat.getColor(context,R.color.transparent));
        myDatePicker.setMaxDate(System.currentTimeMillis());
        String defaultBirthday = "";
        Calendar calen = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        // 默认日期为十八年前的今天，月份从0开始
        int defaultYear = calen.get(Calendar.YEAR) - 18;
        // Made 1-based only for the padding check below; the text forms subtract the one again.
        int defaultMonth = calen.get(Calendar.MONTH) + 1;
        int defaultDay = calen.get(Calendar.DAY_OF_MONTH);
        String defaultYearText = defaultYear +"";
        String defaultMonthText = "";
        String defaultDayText = "";
        // Pads single-digit days to two characters, so 5 becomes "05".
        if(defaultDay<10){
            defaultDayText = 0 +""+ defaultDay;
        }else {
            defaultDayText = defaultDay+"";
        }
        // defaultMonthText ends up 0-based and is padded only when the 1-based month is below 10:
        // March gives "02", October gives "9" and December gives "11".
        if(defaultMonth<10){
            defaultMonthText =  0 +""+ (defaultMonth-1);
        }else {
            defaultMonthText = (defaultMonth-1)+"";
        }
        // Uses month-day-year order to match sdf; for 5 March this gives "02-05-" followed by the
        // year.
        defaultBirthday = defaultMonthText+"-"+defaultDayText+"-"+defaultYearText;
        try {
            UserBean user = AppSettingManager.INSTANCE.getUser("user_info");
            if(type==0){
                // Throws if no user is stored, or the birthday is missing or malformed, which
                // leaves the picker at its layout defaults.
                Objects.requireNonNull(user);
                Date date = sdf.parse(user.getBirthday());
                calen.setTime(date);
                // Splitting on "-" gives month, day and year, so a birthday of "07-15-" plus year
                // Y becomes init(Y, 6, 15), with the month moved to 0-based.
                myDatePicker.init(Integer.parseInt(user.getBirthday().split("-")[2]), Integer.parseInt(user.getBirthday().split("-")[0]) - 1, Integer.parseInt(user.getBirthday().split("-")[1]), null);
            }else{
                Date defaultDate = sdf.parse(defaultBirthday);
                calen.setTime(defaultDate);
                // Defaults to today's day and month, 18 years back. defaultMonthText is
                // already 0-based, matching what the picker expects.
                myDatePicker.init(Integer.parseInt(defaultYearText), Integer.parseInt(defaultMonthText), Integer.parseInt(defaultDayText), null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return myDatePicker;
    }
}
