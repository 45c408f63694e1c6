/*
 * Entry subclass that passes its size to Entry and adds a mutable position.
 */
package storage;

import base.Entry;

public final class BoundedBuffer extends Entry {
    public long position;

    public BoundedBuffer(int n) {
        super(n);
    }
}
