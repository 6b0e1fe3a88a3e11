/*
 * Holds one offline creative record: its type, creative id, and optional request id and settings
 * strings.
 */
package pellevan.saypromo.core

internal data class OfflineCreativeEntry(
    val offlineType: String,
    val creativeId: String,
    val requestId: String?,
    val creativeSettings: String?,
    val templateSettings: String?,
)
