package pellevan.saypromo.core

/**
 * The system web view's package; empty names and versionCode -1 when it cannot be read.
 */
data class WebViewInfo(val packageName: String, val version: String, val versionCode: Long)
