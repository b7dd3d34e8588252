/*
 * Shows a full-screen, dimmed popup with three linked number pickers for year, month and day, and
 * writes the chosen date into a TextView as year-MM-dd. popDatePicker inflates the dialog layout,
 * shows it at the bottom of the anchor's window and passes the views to setNormalDateValue.
 * setDeliveryDateValue wires the same layout ids for dates from today onward. Both setters read
 * today's date once and set the starting ranges. Their listeners then make a year change reshape
 * the month and day ranges, make a month change reshape the day range, and refresh the title each
 * time. OK copies the date and Cancel only closes, both through dismissPop.
 */
package com.drateren.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.wiget.NumberPicker;

import java.util.Calendar;

/**
 * 显示日期选择器的工具类
 */
public class ShowDateChooseUtil {
    /**
     * 出生日期或手术日期选择的pop
     */
    public static void popDatePicker(Context context, TextView textView, boolean isBirthday, int minYear, int maxDate, int maxMonth, int maxDay) {
        // The inflated layout must contain every id the setters look up: date_picker_title,
        // np_year, np_month, np_day, number_picker_ok and number_picker_cancel.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_date_picker_dialog1, null);
        // The popup fills the window in both directions and is focusable (last argument true), so
        // the dimmed area covers everything and the pickers can take focus.
        PopupWindow popDatePicker = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popDatePicker.setOutsideTouchable(true);
        // Translucent black behind the dialog content, which shows through because the popup is
        // full-screen.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popDatePicker.setBackgroundDrawable(dw);
        popDatePicker.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popDatePicker.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体动画效果
        popDatePicker.setAnimationStyle(R.style.date_picker_popwindow_anim_style);
        // textView only serves as the anchor whose window places the popup, so it must already be
        // attached to a window.
        popDatePicker.showAtLocation(textView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The pickers are configured after the popup is shown, and the maxDate argument arrives in
        // setNormalDateValue as maxYear.
        setNormalDateValue(contentView, popDatePicker, textView, isBirthday, minYear, maxDate, maxMonth, maxDay);
    }

    /**
     * Limits the choice to a one-year window that starts today. For example, on 2024-03-15 the
     * pickers allow 2024-03-15 up to 2025-03-14. Only the current and next year are offered; on the
     * first of a month the window ends in the month before, so on 1 January only the current year.
     */
    public static void setDeliveryDateValue(View parentView, final PopupWindow popupWindow, final TextView textView) {
        // Today is read once here and the listeners below close over these values, so a dialog
        // left open past midnight keeps the day on which it was opened.
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);//则获取的是此时此地的时间
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, matching the month picker's
        // values.
        final int currentMonth = calendar.get(Calendar.MONTH) + 1;
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        final TextView dialogTitle = (TextView) parentView.findViewById(R.id.date_picker_title);

        final NumberPicker npYear = (NumberPicker) parentView.findViewById(R.id.np_year);

        //年份可选当前年和下一年
        npYear.setMinValue(currentYear);
        npYear.setMaxValue(currentMonth == 1 && currentDay == 1 ? currentYear : currentYear + 1);

        npYear.setValue(currentYear);

        npYear.setFocusable(true);
        npYear.setFocusableInTouchMode(true);
        final NumberPicker npMonth = (NumberPicker) parentView.findViewById(R.id.np_month);
        final NumberPicker npDay = (NumberPicker) parentView.findViewById(R.id.np_day);

        //当前年的月份只能从本月选到12月
        npMonth.setMinValue(currentMonth);
        npMonth.setMaxValue(12);
        npMonth.setValue(currentMonth);
        // 默认显示当天日期，并设置可选为当天之后
        npDay.setMinValue(currentDay);
        // The first range shown runs from today to the end of the current month, for example 15 to
        // 31 on 15 March.
        npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), npMonth.getValue()));
        npDay.setValue(currentDay);


        npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                /**
                 * 如果是当前年，月份可选从本月到12月，不是当前年，月份可选从1月到本月（今天是1号时到上月）
                 */
                if (currentYear == npYear.getValue()) {
                    // The month range is set before the day range below, because the day cases
                    // read npMonth.getValue() after this change.
                    npMonth.setMinValue(currentMonth);
                    npMonth.setMaxValue(12);
                } else {
                    npMonth.setMinValue(1);
                    // On the 1st, next year's months stop at last month. Because the year picker
                    // offers no next year on 1 January, this never yields 0.
                    npMonth.setMaxValue(currentDay == 1 ? currentMonth - 1 : currentMonth);
                }

                //如果选择的是今年,并且日期也是本月，当天之前不能选择
                if (currentYear == npYear.getValue() && currentMonth == npMonth.getValue()) {
                    npDay.setMinValue(currentDay);
                    npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), npMonth.getValue()));

                } else if (currentYear != npYear.getValue() && currentMonth == npMonth.getValue()) {
                    //如果不是今年，月份是本月，则可选从1号到当天的前一天
                    npDay.setMinValue(1);
                    // When today is the 15th, choosing the same month next year allows days 1 to
                    // 14, which keeps the choice inside one year.
                    npDay.setMaxValue(currentDay - 1);
                } else {
                    //其余情况就是一号到本月的全部天数
                    npDay.setMinValue(1);
                    npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), npMonth.getValue()));
                }

                // The title reads like 2025-03-07: the year followed by dateFormat's -MM-dd text.
                dialogTitle.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
            }
        });
        // A month change keeps the month range set by the year listener and only reshapes the day
        // range, using the same three cases.
        npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //如果选择的是本月,并且日期也是今年，当天之前不能选择
                if (currentYear == npYear.getValue() && currentMonth == npMonth.getValue()) {
                    npDay.setMinValue(currentDay);
                    npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), npMonth.getValue()));
                } else if (currentYear != npYear.getValue() && currentMonth == npMonth.getValue()) {
                    //如果不是今年，月份是本月，则可选从1号到当天的前一天
                    npDay.setMinValue(1);
                    npDay.setMaxValue(currentDay - 1);
                } else {
                    //其余情况就是一号到本月的全部天数
                    npDay.setMinValue(1);
                    npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), npMonth.getValue()));
                }
                dialogTitle.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
            }
        });
        npDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dialogTitle.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
            }
        });
        Button btnOK = (Button) parentView.findViewById(R.id.number_picker_ok);
        Button btnCancle = (Button) parentView.findViewById(R.id.number_picker_cancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK writes the same text the title shows into the target TextView, then closes
                // the popup.
                textView.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
                dismissPop(popupWindow);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(popupWindow);
            }
        });
    }

    /**
     * Birthday mode sets its ranges from today's date instead of minYear and the max arguments,
     * but the shared listeners below still compare against maxYear and maxMonth in both modes. In
     * the current year they cap choices at today, and in maxYear they cap them at the max date.
     */
    public static void setNormalDateValue(View parentView, final PopupWindow popupWindow, final TextView textView, boolean isBirthday, int minYear, final int maxYear, final int maxMonth, final int maxDay) {

        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);//则获取的是此时此地的时间
        final int currentMonth = calendar.get(Calendar.MONTH) + 1;
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);


        final TextView dialogTitle = (TextView) parentView.findViewById(R.id.date_picker_title);
        final NumberPicker npYear = (NumberPicker) parentView.findViewById(R.id.np_year);
        final NumberPicker npMonth = (NumberPicker) parentView.findViewById(R.id.np_month);
        final NumberPicker npDay = (NumberPicker) parentView.findViewById(R.id.np_day);

        if (isBirthday) {
            dialogTitle.setText("出生日期");
            // 年份范围为[当前年-90, 当前年-16]，默认显示当前年-17
            npYear.setMinValue(currentYear - 90);
            npYear.setMaxValue(currentYear - 16);
            npYear.setValue(currentYear - 17);

            npYear.setFocusable(true);
            npYear.setFocusableInTouchMode(true);
            npMonth.setMinValue(1);
            npMonth.setMaxValue(12);
            npMonth.setValue(currentMonth);
            // 根据年份和月份获取当前月的日期天数，设置天数选择范围
            npDay.setMinValue(1);
            // The day range uses the preselected year (currentYear - 17) and today's month, so
            // February follows that year's leap status, and the day is then set to today.
            npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), currentMonth));
            npDay.setValue(currentDay);
        } else {
            dialogTitle.setText("手术日期");
            // Surgery mode expects minYear <= maxYear, and maxMonth and maxDay inside 1-12 and
            // that month's length, since they go straight into the pickers.
            npYear.setMinValue(minYear);
            npYear.setMaxValue(maxYear);
            npYear.setValue(maxYear);
            npYear.setFocusable(true);
            npYear.setFocusableInTouchMode(true);
            npMonth.setMinValue(1);
            // These month and day caps fit only the starting year maxYear. The year listener
            // widens them when another year is chosen.
            npMonth.setMaxValue(maxMonth);
            npMonth.setValue(maxMonth);
            npDay.setMinValue(1);
            npDay.setMaxValue(maxDay);
            npDay.setValue(maxDay);
        }

        npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // In the current year months stop at today's month, and in any other year all 12
                // are open.
                if (currentYear == npYear.getValue()) {
                    npMonth.setMaxValue(currentMonth);
                } else {
                    npMonth.setMaxValue(12);
                }
                // The day cap is today when the current month of the current year is shown, and
                // otherwise the month's full length from DateUtile.getDaysOfMonth.
                if (currentYear == npYear.getValue() && currentMonth == npMonth.getValue()) {
                    npDay.setMaxValue(currentDay);
                } else {
                    npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), npMonth.getValue()));
                }
                // This check runs last so the max date overrides the calendar caps, and it also
                // moves month and day onto that date. With maxYear 2024, maxMonth 6 and maxDay 10,
                // choosing 2024 shows 2024-06-10 with months 1-6 and days 1-10.
                if (newVal==maxYear){
                    npMonth.setMaxValue(maxMonth);
                    npMonth.setValue(maxMonth);
                    npDay.setMaxValue(maxDay);
                    npDay.setValue(maxDay);
                }
                dialogTitle.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
            }
        });
        npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Same today cap as the year listener. The month range itself stays as the year
                // listener set it.
                if (currentYear == npYear.getValue() && currentMonth == npMonth.getValue()) {
                    npDay.setMaxValue(currentDay);
                } else {
                    npDay.setMaxValue(DateUtile.getDaysOfMonth(npYear.getValue(), npMonth.getValue()));
                }
                // Applied after the calendar-based cap so that maxDay replaces it when the year is
                // maxYear and the month equals maxMonth.
                if (npYear.getValue()==maxYear && newVal==maxMonth){
                    npDay.setMaxValue(maxDay);
                }
                dialogTitle.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
            }
        });


        // A day change only refreshes the title, since the ranges depend on year and month alone.
        npDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dialogTitle.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
            }
        });
        Button btnOK = (Button) parentView.findViewById(R.id.number_picker_ok);
        Button btnCancle = (Button) parentView.findViewById(R.id.number_picker_cancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text as the title, for example 1990-05-08, is copied into the target
                // TextView before the popup closes.
                textView.setText(npYear.getValue() + dateFormat(npMonth.getValue(), npDay.getValue()));
                dismissPop(popupWindow);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(popupWindow);
            }
        });
    }

    /**
     * 日期字符串前面补上“-”和0
     */
    public static String dateFormat(int monthOfYear, int dayOfMonth) {
        String tempMonth;
        // Each part is padded to two digits: dateFormat(3, 7) gives -03-07 and dateFormat(12, 25)
        // gives -12-25. Values are not range-checked, so 0 gives 00.
        if (monthOfYear < 10) {
            tempMonth = "0" + monthOfYear;
        } else {
            tempMonth = "" + monthOfYear;
        }
        String tempDay;
        if (dayOfMonth < 10) {
            tempDay = "0" + dayOfMonth;
        } else {
            tempDay = "" + dayOfMonth;
        }
        return "-" + tempMonth + "-" + tempDay;

    }

    public static void dismissPop(PopupWindow popupWindow) {
        // Only a popup that is still showing is dismissed, so repeated calls do nothing more.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }
}
