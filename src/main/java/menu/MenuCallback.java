/*
 * A single-method listener stored in MenuModel.callback; it receives the changed menu itself.
 */
package menu;

// Handed in by the caller; told when the menu changes.
public interface MenuCallback {
    void onChanged(MenuModel menu);
}
