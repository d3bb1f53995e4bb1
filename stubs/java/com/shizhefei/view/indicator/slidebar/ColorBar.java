// Working replacement for shizhefei's ColorBar, written from the app's calls: a bar of one colour, as wide
// as the selected tab and height pixels high.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {
    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.height = height;
        view = new View(context);
        view.setBackgroundColor(color);
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }
}
