/*
 * A menu's change listener, kept in one public field that callers set directly.
 */
package menu;

public final class MenuModel {
    // Null when nobody listens.
    public MenuCallback callback;
}
