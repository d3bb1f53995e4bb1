// Working replacement for ru.noties.scrollable's OnFlingOverListener, written from the app's calls.
package ru.noties.scrollable;

public interface OnFlingOverListener {
    /** Told the distance and time left of a fling that went past the collapsed header. */
    void onFlingOver(int y, long duration);
}
