package collect;

import java.util.AbstractList;

/**
 * A list that cannot be changed after it is made.
 */
public abstract class FixedList extends AbstractList<Object> {
}
