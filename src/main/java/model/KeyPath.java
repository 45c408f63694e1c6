package model;

import content.AttachedView2;

import java.util.ArrayList;
import java.util.List;

/**
 * A path of names through an animation's content tree, and the element it resolved to.
 */
public final class KeyPath {
    public final List<String> keys;
    public AttachedView2 resolvedElement;

    public KeyPath(String... keys) {
        this.keys = new ArrayList<>(java.util.Arrays.asList(keys));
    }

    public KeyPath(KeyPath keyPath) {
        this.keys = new ArrayList<>(keyPath.keys);
        this.resolvedElement = keyPath.resolvedElement;
    }

    /** True if the name at this depth of the path is the given key. */
    public boolean matches(int depth, String key) {
        return depth < keys.size() && keys.get(depth).equals(key);
    }
}
