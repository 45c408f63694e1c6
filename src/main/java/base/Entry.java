package base;

/**
 * A buffer entry made with a fixed capacity.
 */
public class Entry {
    public final int capacity;

    public Entry(int capacity) {
        this.capacity = capacity;
    }
}
