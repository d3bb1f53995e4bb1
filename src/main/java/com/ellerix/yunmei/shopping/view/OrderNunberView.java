/*
 * Provides a quantity stepper whose minus and add buttons edit a numeric text field. Construction
 * inflates the layout, binds the views and installs both click handlers. Every change that passes
 * the lower bound of 1 is reported to one static listener shared by all instances. The minus
 * button is tinted gray at 1 and in the accent color above it.
 */
package com.ellerix.yunmei.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.utils.UIUtils;

public class OrderNunberView extends FrameLayout {

    private TextView number;
    private Button add;
    private Button minus;
    /**
     * Static, so the last registered listener serves every OrderNunberView; it must be set before
     * the first tap, since the handlers call it without checking.
     */
    private static OnNumberChangeListenner mOnChange;

    public OrderNunberView(Context context) {
        super(context);init();
    }

    public OrderNunberView(Context context, AttributeSet attrs) {
        super(context, attrs);init();
    }

    public OrderNunberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);init();
    }

    private void init() {
        View view = UIUtils.inflate(R.layout.view_order_number);
        setView(view);
        addView(view);
    }

    public void setView(View view){
        number = (TextView) view.findViewById(R.id.ed_number);
        minus = (Button) view.findViewById(R.id.bt_minus);
        add = (Button) view.findViewById(R.id.bt_add);
        // The starting count comes from the layout's own text, so the tint matches whatever value
        // the layout ships with.
        if("1".equals(getNumber())){
            minus.setTextColor(UIUtils.getColor(R.color.gray));
        }else{
            minus.setTextColor(UIUtils.getColor(R.color.colorAccent));
        }
        setOnclickNumber();
    }

    public String getNumber(){
        return number.getText().toString();
    }

    public void setNumber(int count){
        // Only changes the text; the click handlers update the minus tint, not this method.
        number.setText(""+count);
    }

    public void setOnclickNumber(){
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(getNumber());

                // Example: at 2 a tap shows 1, reports 1 and turns minus gray; at 1 the count
                // stays the same and a toast appears.
                if(count>1){
                    setNumber(--count);
                    mOnChange.onNumberChange(count);
                }else {
                    UIUtils.showToast("购买数量不能小于1");
                }
                if(count==1){
                    minus.setTextColor(UIUtils.getColor(R.color.gray));
                }else{
                    minus.setTextColor(UIUtils.getColor(R.color.colorAccent));
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(getNumber());
                setNumber(++count);
                mOnChange.onNumberChange(count);
                // Only the step from 1 to 2 switches back to the accent tint; higher counts
                // already have it.
                if(count==2){
                    minus.setTextColor(UIUtils.getColor(R.color.colorAccent));
                }
            }
        });
    }


    public static void setOnNumberChangeListenner(OnNumberChangeListenner onNumberChangeListenner) {
        mOnChange = onNumberChangeListenner;
    }

    public interface OnNumberChangeListenner{
        void onNumberChange(int number);
    }

}
