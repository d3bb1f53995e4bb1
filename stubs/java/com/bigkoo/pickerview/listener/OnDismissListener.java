// Working replacement for Android-PickerView's OnDismissListener, written from the app's calls.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    /** o is the picker that was dismissed. */
    void onDismiss(Object o);
}
