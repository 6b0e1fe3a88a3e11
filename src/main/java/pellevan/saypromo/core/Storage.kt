/*
 * Identifies a stored item by its resource id, as a StorageKey.
 */
package pellevan.saypromo.core

internal data class Storage(val resourceId: String) : StorageKey
