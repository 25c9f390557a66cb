/*
 * Indexes size minus 1; an empty list asks for index -1.
 */
package lists;

import java.util.List;

public final class ListUtils {
    // The list must not be empty.
    public static Object last(List list) {
        return list.get(list.size() - 1);
    }
}
