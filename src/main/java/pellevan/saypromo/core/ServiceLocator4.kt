package pellevan.saypromo.core

/** The services an ad's load and show run through. */
interface ServiceLocator4 {
    fun getConfig(): CoroutineDispatchers

    fun getSyncStore(): CreativeRepository

    fun getCreativeFetcher(): CreativeFetcher

    fun displayController(): SessionGate

    /** Where a loaded ad's creative was built. */
    fun creativeDirectory(response: AdResponse): java.io.File
}
