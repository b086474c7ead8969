// A small working replacement for the qqtheme AndroidPicker DatePicker (cn.qqtheme.framework.picker, not served): a bottom dialog with year, month and day wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * show() opens a dialog at the bottom of the activity: a bar with cancel, title and submit, a
 * line, then year / month / day wheels kept inside the range. Turning a wheel tells the wheel
 * listener; submit closes the dialog and hands the picked date to the pick listener, as text
 * ("2000", "01", "09").
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    private int topLineColor = 0xFFDDDDDD;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int pressedTextColor = 0xFF0288CE;
    private int labelTextColor = Color.BLACK;
    private int textColor = Color.BLACK;
    /** The platform wheel draws its own dividers, so this colour is only kept. */
    private int dividerColor = 0xFFDDDDDD;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight = true;
    private int topPadding;
    private boolean resetWhileWheel = true;
    private CharSequence titleText = "";
    private DialogInterface.OnDismissListener onDismissListener;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    private int[] rangeStart = {1900, 1, 1};
    private int[] rangeEnd = {2100, 12, 31};
    private final int[] selected;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        selected = new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)};
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
    }

    /** When true, turning the year (or month) puts the wheels after it back to their first item. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public String getSelectedYear() {
        return String.valueOf(selected[0]);
    }

    public String getSelectedMonth() {
        return fillZero(selected[1]);
    }

    public String getSelectedDay() {
        return fillZero(selected[2]);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        clampSelection();
        updateWheels();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static String fillZero(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int minMonth() {
        return selected[0] == rangeStart[0] ? rangeStart[1] : 1;
    }

    private int maxMonth() {
        return selected[0] == rangeEnd[0] ? rangeEnd[1] : 12;
    }

    private int minDay() {
        return selected[0] == rangeStart[0] && selected[1] == rangeStart[1] ? rangeStart[2] : 1;
    }

    private int maxDay() {
        int days = daysIn(selected[0], selected[1]);
        return selected[0] == rangeEnd[0] && selected[1] == rangeEnd[1] ? Math.min(days, rangeEnd[2]) : days;
    }

    private void clampSelection() {
        selected[0] = Math.max(rangeStart[0], Math.min(rangeEnd[0], selected[0]));
        selected[1] = Math.max(minMonth(), Math.min(maxMonth(), selected[1]));
        selected[2] = Math.max(minDay(), Math.min(maxDay(), selected[2]));
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        // Shrinking below the current value first would clamp it, so the value goes in last.
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
    }

    private void updateWheels() {
        setRange(yearWheel, rangeStart[0], rangeEnd[0], selected[0]);
        setRange(monthWheel, minMonth(), maxMonth(), selected[1]);
        setRange(dayWheel, minDay(), maxDay(), selected[2]);
    }

    private void onWheeled(int which, int value) {
        selected[which] = value;
        if (resetWhileWheel) {
            if (which == 0) selected[1] = minMonth();
            if (which <= 1) selected[2] = minDay();
        }
        clampSelection();
        updateWheels();
        if (onWheelListener == null) {
            return;
        }
        if (which == 0) {
            onWheelListener.onYearWheeled(selected[0] - rangeStart[0], getSelectedYear());
        } else if (which == 1) {
            onWheelListener.onMonthWheeled(selected[1] - minMonth(), getSelectedMonth());
        } else {
            onWheelListener.onDayWheeled(selected[2] - minDay(), getSelectedDay());
        }
    }

    private Dialog createDialog() {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, topPadding, pad, topPadding);
        TextView cancel = button("取消", cancelTextColor);
        cancel.setOnClickListener(v -> dismiss());
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(titleText);
        TextView submit = button("确定", submitTextColor);
        submit.setOnClickListener(v -> {
            dismiss();
            if (onDatePickListener != null) {
                onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
        });
        top.addView(cancel);
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        top.addView(submit);
        root.addView(top);

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = wheel(wheels, "年", 0);
        monthWheel = wheel(wheels, "月", 1);
        dayWheel = wheel(wheels, "日", 2);
        root.addView(wheels);

        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        d.setOnDismissListener(onDismissListener);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(20, 10, 20, 10);
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor, color}));
        return view;
    }

    private NumberPicker wheel(LinearLayout row, String label, final int which) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(value -> which == 0 ? String.valueOf(value) : fillZero(value));
        // Below API 29 the platform NumberPicker has no text colour setter, so setTextColor has no
        // effect there, while the library's own wheel view takes the colour on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
        }
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheeled(which, newVal));
        row.addView(wheel, useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextColor(labelTextColor);
        row.addView(labelView);
        return wheel;
    }
}
