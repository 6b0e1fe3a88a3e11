package pellevan.saypromo.core

import java.io.File

/**
 * The template cache: one directory per template id holding the unpacked template. touch marks a
 * template as used; trimCache keeps only the most recently used ones.
 */
class TemplateStorage(private val rootDir: File) {
    fun getTemplateDir(id: String): File = File(rootDir, id)

    fun getCachedFile(id: String): File = File(getTemplateDir(id), "index.html")

    fun touch(id: String) {
        getTemplateDir(id).setLastModified(System.currentTimeMillis())
    }

    /** Deletes the least recently used templates beyond max. */
    fun trimCache(max: Int) {
        val dirs = rootDir.listFiles()?.filter { it.isDirectory } ?: return
        dirs.sortedWith(LastModifiedComparator()).dropLast(max).forEach { it.deleteRecursively() }
    }

    fun clearCache() {
        rootDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
