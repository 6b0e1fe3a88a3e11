/*
 * Reads processor details once and caches them: the first loadCpuInfo call builds a ProcessorInfo3
 * from the core count and sysfs files on the I/O dispatcher, and the mutex makes concurrent
 * callers wait and then reuse that value.
 */
package pellevan.saypromo.core

import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

internal class CpuInfoProvider(private val services: ServiceLocator) : CpuInfoSource, Marker4 {
  override val dispatchers: CoroutineDispatchers by services::storage

  private val lock = Mutex()
  private var cachedInfo: ProcessorInfo3? = null

  override suspend fun loadCpuInfo(): ProcessorInfo3 =
    lock.withLock {
      // Checking and filling the cache under the lock means only the first caller reads the files;
      // if the build throws, nothing is cached, so the next call tries again.
      cachedInfo ?: withContext(dispatchers.ioDispatcher.value) { buildCpuInfo() }.also {
        cachedInfo = it
      }
    }

  fun buildCpuInfo(): ProcessorInfo3 {
    val cpuCores = Runtime.getRuntime().availableProcessors()
    val family = readFileText("sys/devices/soc0/family") ?: ""
    val machine = readFileText("sys/devices/soc0/machine") ?: ""
    val frequencyMax = getMaxFrequency(cpuCores)
    val frequencyMin = getMinFrequency(cpuCores)
    val vendor = readFileText("sys/devices/soc0/vendor") ?: ""
    // trim drops the joining space when family is empty, so "" and "abc" give "abc".
    return ProcessorInfo3(
      cores = cpuCores,
      frequencyMax = frequencyMax,
      frequencyMin = frequencyMin,
      name = "$family $machine".trim(),
      vendor = vendor,
    )
  }

  private fun getMaxFrequency(cpuCores: Int): Long =
    List(cpuCores) { readMaxFreqForCore(it) }.max()

  /**
   * A core whose file can't be read counts as 0, which pulls the minimum down to 0.
   */
  private fun getMinFrequency(cpuCores: Int): Long =
    List(cpuCores) { readMinFreqForCore(it) }.min()

  private companion object {
    fun readMinFreqForCore(n: Int): Long = readFrequencyMhz("sys/devices/system/cpu/cpu$n/cpufreq/cpuinfo_min_freq")

    fun readMaxFreqForCore(n: Int): Long = readFrequencyMhz("sys/devices/system/cpu/cpu$n/cpufreq/cpuinfo_max_freq")

    fun readFrequencyMhz(path: String): Long {
      val line = readFileText(path) ?: return 0L
      // Integer division by 1000, so "1804800" gives 1804; text that isn't a whole number gives 0.
      return runCatching { line.toLong() / 1000L }.getOrDefault(0L)
    }

    fun readFileText(path: String): String? =
      runCatching {
        File(path).source().buffer().use { StringUtils.normalizeOrNull(it.readString(Charsets.UTF_8)) }
      }.getOrNull()
  }
}
