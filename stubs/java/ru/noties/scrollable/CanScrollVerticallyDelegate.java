// Working replacement for ru.noties.scrollable's CanScrollVerticallyDelegate, written from the app's calls.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    /** Whether the scrolling content below the header can still scroll in direction (-1 up, 1 down). */
    boolean canScrollVertically(int direction);
}
