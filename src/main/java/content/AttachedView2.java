package content;

/**
 * A named piece of an animation's content tree.
 */
public interface AttachedView2 {
    String getName();
}
