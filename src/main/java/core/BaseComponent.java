package core;

/**
 * Base of the SDK components that share {@link social.SharedLockBase#shared}.
 */
public abstract class BaseComponent {
}
