/*
 * Streams a creative's URL into a target file through the network and file-writer services; use
 * closes the stream even if writing fails.
 */
package pellevan.saypromo.core

import java.io.File
import kotlin.io.use

internal class DownloadToFileLambda(
    private val service: ResourceDownloader,
    private val request: CreativeDescriptor,
    private val target: File
) {
    suspend fun execute() {
        service.services.getNetwork().openStream(request.url, true).use { source ->
            service.services.getFileWriter().write(source, target)
        }
    }
}
