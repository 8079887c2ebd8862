package kotlinx.coroutines.internal

/**
 * Base of the constructor caches (WeakMapConstructorCache is the one built on a WeakHashMap); no
 * caller needs a member.
 */
internal abstract class ConstructorCache
