package pellevan.saypromo.core

/**
 * What DeviceInfoWrapper.fetchAppInfo reports about the app and its environment: ad tracking, VPN,
 * keyboard, the embedded AGSL download, debug build, hooking tools, the Play Store package and
 * the stay-awake setting.
 */
data class AppInfo(
    val limitAdTracking: Boolean,
    val vpn: Boolean,
    val physicalKeyboard: Boolean,
    val hasEmbeddedAgsl: Boolean,
    val embeddedAgslUrl: String?,
    val googleAdvertisingId: String?,
    val debug: Boolean,
    val buildType: String,
    val hasEmbeddedAgslSha256: Boolean,
    val hasFrida: Boolean,
    val hasXposed: Boolean,
    val zygoteInitCounter: Int,
    val storeDisabled: Boolean?,
    val storeVersionName: String,
    val storeVersionCode: Long,
    val stayOn: Boolean,
)
