package pellevan.saypromo.core

import java.io.File

/**
 * Where offline creatives are kept: one directory per offline type under rootDir, one directory
 * per creative in it, and a temporary directory that a download is written into first.
 */
interface SyncApi {
    val rootDir: Lazy<File>

    /** The ids of the creatives stored for this type, oldest first; temporary directories are not listed. */
    fun listCreativeIds(type: String): List<String>

    /** Deletes every creative of this type, with its temporary directories. */
    fun removeCreatives(type: String)

    fun creativeDirectory(type: String, creativeId: String): File

    fun tempDirectory(type: String, creativeId: String): File
}
