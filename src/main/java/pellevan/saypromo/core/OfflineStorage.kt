/*
 * Storage key for an offline creative; data-class equality makes equal type and id pairs equal
 * keys.
 */
package pellevan.saypromo.core

internal data class OfflineStorage(
    val offlineType: String,
    val creativeId: String,
) : StorageKey
