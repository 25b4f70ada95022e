/*
 * Shows a birth-time picker with hour, minute and AM/PM wheels and a "don't know" check box, and
 * turns the choice into a string through getTime. A host creates it with Companion.newInstance,
 * which stores the preset hour and minute as arguments, and must call setListener before the view
 * is created. onViewCreated then runs three steps, and each relies on fields the one before it
 * set. initData reads the arguments and fills the wheel lists, initView finds the views and sets
 * each wheel's selection, and initListeners wires the check box and the OK button. The OK click
 * goes only to the host's listener, which can then read getTime.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.seltatix.astrology.zodiac.signs.free.MmoApplication;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.zyyoona7.wheel.WheelView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class DialogSelectBornTime extends BaseDialogFragment {

    /**
     * Static holder, used as DialogSelectBornTime.Companion.newInstance(h, min).
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private ImageView check;
    private TextView done;
    /**
     * Preset hour from the arguments; it stays "" when none was given, and initView then selects
     * the current hour instead.
     */
    private String hourS = "";
    /**
     * Wheel data "1" to "12", filled by initData; hour h sits at index h - 1.
     */
    private final ArrayList<String> hourList = new ArrayList<>();
    private WheelView<String> hour;
    /**
     * Preset minute, "" when none was given, in which case initView selects the current minute.
     */
    private String minS = "";
    /**
     * Wheel data "00" to "59"; minute m sits at index m, so parsing the text gives the position
     * directly.
     */
    private final ArrayList<String> minList = new ArrayList<>();
    private WheelView<String> min;
    private final ArrayList<String> timeList = new ArrayList<>();
    /**
     * Set only through setListener, and handed unchanged to the OK button in initListeners.
     */
    private View.OnClickListener listener;
    private WheelView<String> amPmWheel;

    private final void initData() {
        String hourText;
        Bundle arguments = getArguments();
        String minText = "";
        // The assignment inside the condition takes the argument when present. A missing Bundle or
        // key falls back to minText, which is still "" here.
        if (arguments == null || (hourText = arguments.getString("time_h")) == null) {
            hourText = minText;
        }
        this.hourS = hourText;
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            minText = arguments2.getString("time_min");
            if (minText == null) {
                minText = "";
            }
        }
        this.minS = minText;
        // Hours are added without padding, so hour 9 is stored as "9".
        int i = 1;
        if (1 <= 12) {
            while (true) {
                this.hourList.add(String.valueOf(i));
                if (i == 12) {
                    break;
                }
                i++;
            }
        }
        if (0 <= 59) {
            int minute = 0;
            while (true) {
                // Minutes below 10 get a leading zero: minute 5 becomes '0' + "5" = "05", so every
                // entry has two digits and its index equals its value.
                if (minute < 10) {
                    this.minList.add('0' + String.valueOf(minute));
                } else {
                    this.minList.add(String.valueOf(minute));
                }
                if (minute == 59) {
                    break;
                }
                minute++;
            }
        }
        // The AM/PM wheel's entries go in the order AM, then PM.
        this.timeList.add("AM");
        this.timeList.add("PM");
    }

    // The check tag is 0 while unchecked and 1 while "don't know the born time" is checked.
    private static void onCheckClick(DialogSelectBornTime dialogSelectBornTime, View view) {
        Intrinsics.checkNotNullParameter(dialogSelectBornTime, "this$0");
        ImageView imageView = dialogSelectBornTime.check;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("check");
            throw null;
        } else if (Intrinsics.areEqual((Object) imageView.getTag(), (Object) 0)) {
            imageView.setImageResource(R.mipmap.dialog_check);
            imageView.setTag(1);
        } else {
            imageView.setImageResource(R.mipmap.dialog_un_check);
            imageView.setTag(0);
        }
    }

    /**
     * Requires setListener before the view is created; onViewCreated closes a dialog that has none.
     */
    private final void initListeners(View view) {
        // initView has already set check and done. So the branch that looks up text_view_ok again
        // is reached only if done is still null.
        ImageView imageView = this.check;
        if (imageView != null) {
            // The check box toggles itself. The OK button gets the host's listener as is, so
            // everything OK does, closing the dialog included, is up to the host.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DialogSelectBornTime.onCheckClick(DialogSelectBornTime.this, view);
                }
            });
            TextView textView = this.done;
            if (textView == null) {
                View findViewById = view.findViewById(R.id.text_view_ok);
                Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.text_view_ok)");
                TextView textView2 = (TextView) findViewById;
                this.done = textView2;
                if (textView2 != null) {
                    View.OnClickListener onClickListener = this.listener;
                    if (onClickListener != null) {
                        textView2.setOnClickListener(onClickListener);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("done");
                    throw null;
                }
            } else if (textView != null) {
                View.OnClickListener onClickListener2 = this.listener;
                if (onClickListener2 != null) {
                    textView.setOnClickListener(onClickListener2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("done");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("check");
            throw null;
        }
    }

    /**
     * Needs initData to have run, because it reads hourS and minS and passes the filled lists to
     * setWheelView. Each wheel is styled by setWheelView first, which selects index 1, and only
     * then gets its own alignment and selection, so the later calls win.
     */
    private final void initView(View view) {
        View findViewById = view.findViewById(R.id.image_view_check);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.image_view_check)");
        this.check = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.wheel_view_hour);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.wheel_view_hour)");
        this.hour = (WheelView) findViewById2;
        View findViewById3 = view.findViewById(R.id.wheel_view_min);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.wheel_view_min)");
        this.min = (WheelView) findViewById3;
        View findViewById4 = view.findViewById(R.id.wheel_view_am);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.wheel_view_am)");
        this.amPmWheel = (WheelView) findViewById4;
        View findViewById5 = view.findViewById(R.id.text_view_ok);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.text_view_ok)");
        this.done = (TextView) findViewById5;
        WheelView<String> wheelView = this.hour;
        if (wheelView != null) {
            setWheelView(wheelView, this.hourList);
            WheelView<String> wheelView2 = this.hour;
            if (wheelView2 != null) {
                wheelView2.setTextAlign(1);
                // An empty preset falls back to the clock: if CommonUtils.getHour12Text() returns
                // "3", index 2 (holding "3") is selected. A preset is parsed the same way, so "12"
                // selects index 11. Text that isn't a number makes parseInt throw.
                if ((this.hourS.length() == 0 ? 1 : 0) != 0) {
                    WheelView<String> wheelView3 = this.hour;
                    if (wheelView3 != null) {
                        String currentHour = CommonUtils.getHour12Text();
                        Intrinsics.checkNotNullExpressionValue(currentHour, "SysUtils.getCurrentHour()");
                        wheelView3.setSelectedItemPosition(Integer.parseInt(currentHour) - 1);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("hour");
                        throw null;
                    }
                } else {
                    WheelView<String> wheelView4 = this.hour;
                    if (wheelView4 != null) {
                        wheelView4.setSelectedItemPosition(Integer.parseInt(this.hourS) - 1);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("hour");
                        throw null;
                    }
                }
                WheelView<String> wheelView5 = this.min;
                if (wheelView5 != null) {
                    setWheelView(wheelView5, this.minList);
                    WheelView<String> wheelView6 = this.min;
                    if (wheelView6 != null) {
                        wheelView6.setTextAlign(1);
                        WheelView<String> wheelView7 = this.min;
                        if (wheelView7 != null) {
                            // Replaces the 5 dp margin that setWheelView just set, so this call
                            // must stay after it.
                            wheelView7.setTextBoundaryMargin(CommonUtils.dpToPx(45.0f));
                            // Minute text maps straight to its index: a preset "07" parses to 7,
                            // which is where "07" sits. With no preset,
                            // CommonUtils.getMinuteText() is used the same way.
                            if ((this.minS.length() == 0 ? 1 : 0) != 0) {
                                WheelView<String> wheelView8 = this.min;
                                if (wheelView8 != null) {
                                    String currentMin = CommonUtils.getMinuteText();
                                    Intrinsics.checkNotNullExpressionValue(currentMin, "SysUtils.getCurrentMin()");
                                    wheelView8.setSelectedItemPosition(Integer.parseInt(currentMin));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("min");
                                    throw null;
                                }
                            } else {
                                WheelView<String> wheelView9 = this.min;
                                if (wheelView9 != null) {
                                    wheelView9.setSelectedItemPosition(Integer.parseInt(this.minS));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("min");
                                    throw null;
                                }
                            }
                            WheelView<String> wheelView10 = this.amPmWheel;
                            if (wheelView10 != null) {
                                setWheelView(wheelView10, this.timeList);
                                WheelView<String> wheelView11 = this.amPmWheel;
                                if (wheelView11 != null) {
                                    wheelView11.setTextAlign(1);
                                    WheelView<String> wheelView12 = this.amPmWheel;
                                    if (wheelView12 != null) {
                                        // AM/PM always starts at the index
                                        // CommonUtils.getAmPmIndex() returns; the arguments carry
                                        // no AM/PM preset.
                                        wheelView12.setSelectedItemPosition(CommonUtils.getAmPmIndex());
                                        ImageView imageView = this.check;
                                        if (imageView != null) {
                                            // Every new view starts unchecked, so getTime returns
                                            // a clock time until the box is tapped.
                                            imageView.setTag(0);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("check");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("amPmWheel");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("amPmWheel");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("amPmWheel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("min");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("min");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("min");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hour");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("hour");
            throw null;
        }
    }

    @NotNull
    public final String getTime() {
        String time;
        ImageView imageView = this.check;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("check");
            throw null;
        } else if (Intrinsics.areEqual(imageView.getTag(), (Object) 1)) {
            time = MmoApplication.Companion.getInstance().getString(R.string.born_time_do_not_know);
            Intrinsics.checkNotNullExpressionValue(time, "MmoApplication.getInstan\u2026ng.born_time_do_not_know)");
            return time;
        } else {
            StringBuilder sb = new StringBuilder();
            WheelView<String> wheelView = this.hour;
            if (wheelView != null) {
                StringBuilder append = sb.append(wheelView.getSelectedItemData()).append(":");
                WheelView<String> wheelView2 = this.min;
                if (wheelView2 != null) {
                    StringBuilder append2 = append.append(wheelView2.getSelectedItemData());
                    WheelView<String> wheelView3 = this.amPmWheel;
                    if (wheelView3 != null) {
                        time = append2.append(wheelView3.getSelectedItemData()).toString();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("amPmWheel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("min");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hour");
                throw null;
            }
        }
        return time;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflates dialog_born without attaching it to the parent; the fragment attaches the
        // returned view itself.
        return layoutInflater.inflate(R.layout.dialog_born, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Recreated by the system (rotation, process restore), the dialog has lost its host's
        // listener, so it closes instead of opening with an OK button that can't answer.
        if (this.listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Order matters: initData fills hourS, minS and the lists that initView reads, and
        // initView sets check and done, which initListeners needs.
        initData();
        initView(view);
        initListeners(view);
    }

    /**
     * Unlike the presets, the handler isn't put in the arguments, so it exists only on this
     * instance.
     */
    public final void setListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "click");
        this.listener = onClickListener;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final DialogSelectBornTime newInstance(@NotNull String hourText, @NotNull String minText) {
            Intrinsics.checkNotNullParameter(hourText, "h");
            Intrinsics.checkNotNullParameter(minText, "min");
            DialogSelectBornTime dialogSelectBornTime = new DialogSelectBornTime();
            Bundle bundle = new Bundle();
            bundle.putString("time_h", hourText);
            bundle.putString("time_min", minText);
            dialogSelectBornTime.setArguments(bundle);
            return dialogSelectBornTime;
        }
    }
}
