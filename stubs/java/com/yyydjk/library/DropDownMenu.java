// Working replacement for yyydjk's DropDownMenu, written from the app's calls: a row of tabs above the
// content view; a tab opens its pop-up view over the dimmed content, a second tap or a tap on the dim
// closes it.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popup;
    private int open = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        popup = new FrameLayout(context);
    }

    /**
     * The tab count is not checked against popupViews here, unlike the library, which throws
     * IllegalArgumentException when tabTexts and popupViews differ in size; a tab with no pop-up
     * view fails only when it is tapped.
     */
    public void setDropDownMenu(List<String> tabTexts, final List<View> popupViews, View contentView) {
        tabs.removeAllViews();
        container.removeAllViews();
        container.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            tab.setPadding(0, pad, 0, pad);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (open == index) {
                        close();
                    } else {
                        show(index, popupViews.get(index));
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        close();
    }

    public void setTabClickable(boolean clickable) {
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setClickable(clickable);
    }

    /**
     * The mask and pop-up appear and vanish at once in this stub, whereas the library animates
     * them in and out.
     */
    private void show(int index, View view) {
        popup.removeAllViews();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        popup.addView(view);
        open = index;
        mask.setVisibility(VISIBLE);
        popup.setVisibility(VISIBLE);
    }

    private void close() {
        open = -1;
        mask.setVisibility(GONE);
        popup.setVisibility(GONE);
    }
}
