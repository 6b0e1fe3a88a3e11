/*
 * Maps an offline type and creative id onto directories under rootDir, and lists or deletes them.
 * The root is read through the Lazy only when a path is first built, and no method here creates a
 * directory.
 */
package pellevan.saypromo.core

import java.io.File

/**
 * The offline creatives on disk: rootDir/<type>/<creativeId>/ holds index.html, resources/ and
 * bid_response.json; a download is written into rootDir/<type>/_tmp_<creativeId>/ and then moved.
 */
class SyncDataSource(override val rootDir: Lazy<File>) : SyncApi {
    private fun typeDirectory(type: String): File = File(rootDir.value, type)

    /**
     * Skips plain files and _tmp_ directories; when the type directory is missing, listFiles gives
     * null, which yields an empty list.
     */
    override fun listCreativeIds(type: String): List<String> =
        typeDirectory(type).listFiles()
            ?.filter { it.isDirectory && !it.name.startsWith(TEMP_PREFIX) }
            ?.sortedWith(FileLastModifiedComparator())
            ?.map { it.name }
            ?: emptyList()

    override fun removeCreatives(type: String) {
        typeDirectory(type).deleteRecursively()
    }

    override fun creativeDirectory(type: String, creativeId: String): File = File(typeDirectory(type), creativeId)

    override fun tempDirectory(type: String, creativeId: String): File = File(typeDirectory(type), TEMP_PREFIX + creativeId)

    private companion object {
        const val TEMP_PREFIX = "_tmp_"
    }
}
