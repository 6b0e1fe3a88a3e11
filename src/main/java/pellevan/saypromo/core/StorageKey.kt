package pellevan.saypromo.core

/**
 * A key naming one stored item: Storage names it by resource id, OfflineStorage by offline type
 * and creative id.
 */
internal interface StorageKey
