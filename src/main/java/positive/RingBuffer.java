package positive;

/**
 * The last few entries added, newest first.
 */
public final class RingBuffer {
    private final Object[] entries;
    private int added;

    public RingBuffer(int capacity) {
        entries = new Object[capacity];
    }

    public final void add(Object entry) {
        entries[added++ % entries.length] = entry;
    }

    public final int size() {
        return Math.min(added, entries.length);
    }

    /** The entry added back entries before the newest; 0 is the newest. */
    public final Object get(int back) {
        return entries[(added - 1 - back) % entries.length];
    }
}
