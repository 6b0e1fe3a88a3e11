/*
 * Asks the owner's template cache to ensure one template for an ad, written through the given
 * file, with overwrite passed as ignoreCache.
 */
package pellevan.saypromo.core

import java.io.File

internal class CacheWriteTask(
    private val owner: ResourceDownloader,
    private val ad: AdRecord,
    private val source: TemplateInfo,
    private val file: File,
    private val overwrite: Boolean,
) {
    suspend fun run() {
        owner.services.templateCache.ensureTemplate(
            ad = ad,
            template = source,
            tmpFile = file,
            ignoreCache = overwrite,
        )
    }
}
