package callback;

/**
 * The click target of a binding: each binding implements it and dispatches on the source id its
 * {@link ClickListener}s were made with.
 */
public interface ClickHandler {
    void onClick(int sourceId);
}
