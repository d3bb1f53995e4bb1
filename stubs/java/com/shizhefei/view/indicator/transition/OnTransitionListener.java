// Working replacement for shizhefei's OnTransitionListener, written from the app's calls.
package com.shizhefei.view.indicator.transition;

import android.view.View;

public interface OnTransitionListener {
    /** selectPercent is 1 for the selected tab and 0 for the others. */
    void onTransition(View view, int position, float selectPercent);
}
