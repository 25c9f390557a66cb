/*
 * Mutable state for an action menu's overflow, held only as fields that callers read and write
 * directly.
 */
package menuwidget;

import menu.MenuModel;

public final class ActionMenuHelper {
    public MenuModel menu;
    // A View once there is one.
    public Object menuView;
    // The popup last shown; the open request posted but not yet run.
    public OverflowPopup shownPopup;
    public Runnable pendingOpen;
}
