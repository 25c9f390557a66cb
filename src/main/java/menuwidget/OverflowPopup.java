/*
 * Wraps a PopupWindow sized to its content on both axes and drops it down from an anchor view.
 * Both branches of show pass anchor to showAsDropDown, so anchor must be set before show is
 * called; isShowing simply asks the window.
 */
package menuwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class OverflowPopup {
    public final PopupWindow window;
    // The view the popup drops down from; nothing is shown without it.
    public View anchor;

    public OverflowPopup(View content) {
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    // x and y shift the popup from the anchor only when useOffsets is set.
    public void show(int x, int y, boolean useOffsets, boolean focusable) {
        // Focusability is set before showAsDropDown because a PopupWindow applies it when it is
        // shown.
        window.setFocusable(focusable);
        if (useOffsets) {
            window.showAsDropDown(anchor, x, y);
        } else {
            window.showAsDropDown(anchor);
        }
    }
}
