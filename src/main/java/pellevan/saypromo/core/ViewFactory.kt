package pellevan.saypromo.core

/**
 * The sizes of the device's storage; ViewFactoryImpl reads them.
 */
interface ViewFactory {
    suspend fun fetchStorageInfo(): StorageInfo2
}
