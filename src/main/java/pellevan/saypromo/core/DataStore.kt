package pellevan.saypromo.core

import java.io.File

/**
 * Where downloaded creatives live: each is built in its work directory, then moved to its cache
 * directory, from which the ad activity shows it.
 */
class DataStore(val rootDir: File) {
    fun getWorkDir(id: String): File = File(rootDir, "_tmp_$id")

    fun getCacheDir(id: String): File = File(rootDir, id)
}
