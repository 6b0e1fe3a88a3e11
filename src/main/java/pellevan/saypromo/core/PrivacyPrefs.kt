package pellevan.saypromo.core

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The consent strings that a consent platform keeps under the IAB keys (TCF, US privacy, GPP) in
 * the app's default preferences.
 */
class PrivacyPrefs(context: Context) {
    val prefs: Lazy<SharedPreferences> = lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    /** The string under key; null when it is missing, blank or not a string. */
    fun readString(key: String): String? =
        runCatching { prefs.value.getString(key, null) }.getOrNull().nullIfBlank()

    /**
     * The GPP section strings, keyed by section id: IABGPP_2_String=... gives 2 to its string.
     * Null when there is none (or the preferences could not be read).
     */
    fun parseGppMap(all: Map<String, *>?): Map<Int, String>? {
        all ?: return null
        val sections = sortedMapOf<Int, String>()
        for ((key, value) in all) {
            val id = GPP_SECTION_KEY.matchEntire(key)?.groupValues?.get(1)?.toIntOrNull() ?: continue
            val text = (value as? String).nullIfBlank() ?: continue
            sections[id] = text
        }
        return sections.takeIf { it.isNotEmpty() }
    }

    /**
     * Whether the stored GPP data is of version 1 (IABGPP_HDR_Version, kept as a number or as
     * text); null when no version is stored or it is not a number.
     */
    fun readGppFlag(all: Map<String, *>?): Boolean? {
        val version = when (val value = all?.get("IABGPP_HDR_Version")) {
            is Number -> value.toInt()
            is String -> value.trim().toIntOrNull()
            else -> null
        }
        return version?.let { it == 1 }
    }

    private companion object {
        val GPP_SECTION_KEY = Regex("IABGPP_(\\d+)_String")
    }
}
