package pellevan.saypromo.core

import java.io.File
import java.io.IOException
import pellevan.saypromo.SayPromoThrowable

/**
 * Runs a download into the storage under path: NoSpace when its file system has less room than
 * the download's size, IoFile when writing the files fails.
 */
class FileTransfer {
    suspend fun transfer(path: String, size: Long, block: suspend () -> Unit) {
        val dir = File(path).apply { mkdirs() }
        if (dir.usableSpace in 1 until size) {
            throw SayPromoThrowable.NoSpace("Only ${dir.usableSpace} bytes free for $size bytes")
        }
        try {
            block()
        } catch (e: IOException) {
            throw SayPromoThrowable.IoFile("Writing to $path failed", e)
        }
    }
}
