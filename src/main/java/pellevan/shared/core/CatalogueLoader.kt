package pellevan.shared.core

import android.content.Context
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import pellevan.shared.util.trimOrNullIfBlank
import java.io.File
import java.io.IOException

/**
 * Loads the catalogue, JSON of the form
 * {"placements": {"<placement>": [{"id": "...", "title": "...", "url": "..."}, ...]}},
 * from its url in the background. With the cache on, the last catalogue loaded from that url is kept
 * in the app's cache dir and used at once, until the fresh one arrives.
 */
object CatalogueLoader {
    private val client by lazy { OkHttpClient() }

    @Volatile
    private var placements: Map<String, List<CatalogueItem>>? = null

    /** True once a catalogue (fresh or cached) is at hand. */
    val isLoaded: Boolean
        get() = placements != null

    /** The items of a placement of the loaded catalogue; null when none is loaded or it has no such placement. */
    fun items(placement: String): List<CatalogueItem>? = placements?.get(placement)

    fun load(context: Context, url: String, useCache: Boolean) {
        // A malformed url throws here, to the caller.
        val request = Request.Builder().url(url).build()
        val cacheFile = if (useCache) {
            File(context.cacheDir, "pellevan_catalogue_" + Integer.toHexString(url.hashCode()) + ".json")
        } else {
            null
        }
        placements = null
        if (cacheFile != null && cacheFile.isFile) {
            try {
                placements = parse(cacheFile.readText())
            } catch (e: Exception) {
                // A damaged cache is passed over; the fresh catalogue replaces it.
            }
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The catalogue stays as it was (the cached one, if any).
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) return
                    try {
                        val json = it.body!!.string()
                        val loaded = parse(json)
                        cacheFile?.writeText(json)
                        placements = loaded
                    } catch (e: Exception) {
                        // A body that cannot be read or parsed leaves the catalogue as it was.
                    }
                }
            }
        })
    }

    private fun parse(json: String): Map<String, List<CatalogueItem>> {
        val root = JSONObject(json).getJSONObject("placements")
        val result = HashMap<String, List<CatalogueItem>>()
        for (name in root.keys()) {
            val array = root.getJSONArray(name)
            result[name] = List(array.length()) { i ->
                val item = array.getJSONObject(i)
                CatalogueItem(item.getString("id"), item.getString("title"), item.optString("url").trimOrNullIfBlank)
            }
        }
        return result
    }
}
