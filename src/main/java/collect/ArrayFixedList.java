/*
 * get reads the array directly, so an index outside 0 to size minus 1 throws
 * ArrayIndexOutOfBoundsException. Mutators inherited from AbstractList throw
 * UnsupportedOperationException.
 */
package collect;

/**
 * A FixedList over an array that no one else holds.
 */
public final class ArrayFixedList extends FixedList {
    /**
     * Shared zero-length instance.
     */
    public static final ArrayFixedList EMPTY = new ArrayFixedList(new Object[0]);

    private final Object[] items;

    public ArrayFixedList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
