// Working replacement for Android-PickerView's TimePickerView (the app's modified copy), written from the
// app's calls: year / month / day wheels within a range of years (setRange) or of dates
// (setOnScrollScope, "yyyy-MM-dd"); confirm hands the chosen date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    /**
     * Only the year-month-day layout exists in this stub, and the constructor ignores type; the
     * library's other types with hour and minute wheels are absent.
     */
    public enum Type {YEAR_MONTH_DAY}

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final PickerPanel panel;
    private final WheelView yearWheel, monthWheel, dayWheel;
    private final Calendar min = Calendar.getInstance(), max = Calendar.getInstance();
    private int year, month, day;
    private int yearStart, monthStart, dayStart;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        panel = new PickerPanel(context, contentContainer, this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onTimeSelect(getDate());
            }
        });
        panel.title.setText("选择日期");
        yearWheel = panel.addWheel(context);
        monthWheel = panel.addWheel(context);
        dayWheel = panel.addWheel(context);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = yearStart + yearWheel.getCurrentItem();
                month = monthStart + monthWheel.getCurrentItem();
                day = dayStart + dayWheel.getCurrentItem();
                refresh();
            }
        };
        yearWheel.setOnValueChangedListener(changed);
        monthWheel.setOnValueChangedListener(changed);
        dayWheel.setOnValueChangedListener(changed);
        setRange(1900, 2100);
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        min.clear();
        min.set(startYear, Calendar.JANUARY, 1);
        max.clear();
        max.set(endYear, Calendar.DECEMBER, 31);
        refresh();
    }

    /** Limits the wheels to the dates from startDate to endDate, both "yyyy-MM-dd". */
    public void setOnScrollScope(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            min.setTime(format.parse(startDate));
            max.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        refresh();
    }

    /** Hides the description line (the title) above the wheels. */
    public void setDismissDes() {
        panel.title.setText("");
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    private void refresh() {
        int minY = min.get(Calendar.YEAR), maxY = max.get(Calendar.YEAR);
        int minM = min.get(Calendar.MONTH) + 1, maxM = max.get(Calendar.MONTH) + 1;
        year = clamp(year, minY, maxY);
        yearStart = minY;
        monthStart = year == minY ? minM : 1;
        month = clamp(month, monthStart, year == maxY ? maxM : 12);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        dayStart = year == minY && month == minM ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int dayEnd = year == maxY && month == maxM ? max.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = clamp(day, dayStart, dayEnd);
        yearWheel.setItems(items(yearStart, maxY, "年"), year - yearStart);
        monthWheel.setItems(items(monthStart, year == maxY ? maxM : 12, "月"), month - monthStart);
        dayWheel.setItems(items(dayStart, dayEnd, "日"), day - dayStart);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(v, hi));
    }

    private static List<String> items(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i + unit);
        return list;
    }
}
