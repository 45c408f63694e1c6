package coroutine

/**
 * The value carried through a fold over a coroutine context's elements.
 */
interface Analytics2
