package social;

import core.BaseComponent;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock is reentrant, so a holder must unlock once per lock call.
 */
public abstract class SharedLockBase extends BaseComponent
{
	// Lock shared by all subclasses
	public static final ReentrantLock shared = new ReentrantLock();
}
