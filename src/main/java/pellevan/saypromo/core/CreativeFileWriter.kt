package pellevan.saypromo.core

import java.io.File
import java.io.IOException
import okio.Source
import okio.buffer
import okio.sink
import pellevan.saypromo.SayPromoThrowable

/**
 * Writes a creative's downloaded resource into its directory, as resources/resource, the name its
 * template loads it by.
 */
class CreativeFileWriter {
    fun write(source: Source, creativeDir: File) {
        val target = File(creativeDir, RESOURCE_PATH)
        try {
            target.parentFile?.mkdirs()
            target.sink().buffer().use { it.writeAll(source) }
        } catch (e: IOException) {
            throw SayPromoThrowable.IoFile("Failed to write ${target.path}", e)
        }
    }

    companion object {
        const val RESOURCE_PATH = "resources/resource"
    }
}
