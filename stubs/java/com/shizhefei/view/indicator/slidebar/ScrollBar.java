// Working replacement for shizhefei's ScrollBar, written from the app's calls: the view drawn under the
// selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    View getSlideView();

    int getHeight(int tabHeight);
}
