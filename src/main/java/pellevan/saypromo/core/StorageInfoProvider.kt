package pellevan.saypromo.core

import android.os.Environment
import android.os.StatFs
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Reads free and total bytes of the app's internal storage (the data partition) and of the
 * primary external storage, on the IO dispatcher. The external sizes are 0 when it is not
 * mounted; a volume that cannot be read counts as 0 too.
 */
internal class StorageInfoProvider(private val locator: ServiceLocator) : StorageInfoSource {
    override suspend fun fetchStorageInfo(): StorageInfo2 =
        withContext(locator.getDispatchers().ioDispatcher.value) {
            val main = statOf(locator.context.filesDir)
            val sd = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                statOf(locator.context.getExternalFilesDir(null))
            } else {
                null
            }
            StorageInfo2(main?.availableBytes ?: 0L, main?.totalBytes ?: 0L, sd?.availableBytes ?: 0L, sd?.totalBytes ?: 0L)
        }

    private fun statOf(dir: File?): StatFs? = dir?.let { runCatching { StatFs(it.path) }.getOrNull() }
}
