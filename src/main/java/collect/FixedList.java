package collect;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A list that cannot be changed after it is made.
 */
public abstract class FixedList extends AbstractList<Object> {
    @Override
    public Iterator<Object> iterator() {
        return new FixedListIterator(this, 0);
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return new FixedListIterator(this, index);
    }
}
