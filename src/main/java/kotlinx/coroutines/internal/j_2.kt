package kotlinx.coroutines.internal

/**
 * Base of the constructor caches (l1 is the one built on a WeakHashMap); no caller needs a member.
 */
internal abstract class j_2
