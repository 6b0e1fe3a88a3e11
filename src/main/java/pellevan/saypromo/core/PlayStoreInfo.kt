/*
 * Store state: a nullable disabled flag, version name and version code.
 */
package pellevan.saypromo.core

data class PlayStoreInfo(val isDisabled: Boolean?, val version: String, val versionCode: Long)
