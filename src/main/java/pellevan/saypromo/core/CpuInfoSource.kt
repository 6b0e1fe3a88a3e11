package pellevan.saypromo.core

/**
 * The CPU's cores, frequency range, model and vendor; CpuInfoProvider reads them from sysfs.
 */
interface CpuInfoSource {
    val dispatchers: CoroutineDispatchers

    suspend fun loadCpuInfo(): ProcessorInfo3
}
