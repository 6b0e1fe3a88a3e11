package pellevan.saypromo.core

/**
 * The sizes of the device's storage; StorageInfoProvider reads them.
 */
interface StorageInfoSource {
    suspend fun fetchStorageInfo(): StorageInfo2
}
