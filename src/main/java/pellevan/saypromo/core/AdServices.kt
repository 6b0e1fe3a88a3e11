package pellevan.saypromo.core

/** The services an ad's load and show run through. */
interface AdServices {
    fun getDispatchers(): CoroutineDispatchers

    fun getCreativeRepository(): CreativeRepository

    fun getCreativeFetcher(): CreativeFetcher

    fun getSessionGate(): SessionGate

    /** Where a loaded ad's creative was built. */
    fun creativeDirectory(response: AdResponse): java.io.File
}
