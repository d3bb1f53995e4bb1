// Working replacement for Android-PickerView's OptionsPickerView, written from the app's calls: two
// wheels, the second listing the options of the first one's choice when linked; confirm hands the chosen
// indices to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheel1, wheel2;
    private ArrayList<ArrayList<T>> options2;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        PickerPanel panel = new PickerPanel(context, contentContainer, this, new Runnable() {
            @Override
            public void run() {
                // This stub has only two wheels, where the library's OptionsPickerView has three,
                // so the third index handed to the listener is always 0.
                if (listener != null) listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), 0);
            }
        });
        wheel1 = panel.addWheel(context);
        wheel2 = panel.addWheel(context);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) wheel2.setItems(texts(options2.get(newVal)), wheel2.getCurrentItem());
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options2 = options2Items;
        this.linkage = linkage;
        wheel1.setItems(texts(options1Items), 0);
        wheel2.setItems(texts(options2Items.get(0)), 0);
    }

    /**
     * cyclic3 is ignored here because there is no third wheel.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private static List<String> texts(List<?> items) {
        List<String> list = new ArrayList<>();
        for (Object o : items) list.add(String.valueOf(o));
        return list;
    }
}
