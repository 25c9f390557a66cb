/*
 * A reusable cursor over a byte array. reset points it at new data and a new limit from position
 * zero, and reads and skips move position forward.
 */
package util;

/**
 * Reads big-endian values from data, from position up to limit.
 */
public final class ByteCursor {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readInt() {
        // The four bytes are combined high byte first. For example, 00 00 01 02 gives 258, and
        // position then advances by four.
        int value = (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16 | (data[position + 2] & 0xff) << 8 | (data[position + 3] & 0xff);
        position += 4;
        return value;
    }

    public void skip(int count) {
        position += count;
    }
}
