package pellevan.saypromo.core

import android.content.Context

/**
 * What the device collector (AndroidDeviceInfo) reports: the Build values, the OS version, the screen
 * class, the locale, the store and web view packages and a few system settings.
 */
interface DeviceInfoSource {
    val sdkInt: Int
    val board: String
    val brand: String
    val display: String
    val manufacturer: String
    val model: String
    val deviceName: String
    val device: String
    val hardware: String
    val product: String
    val osVersionLabel: String
    val buildId: String?
    val buildType: String
    val osVersion: String
    val isWideScreen: Boolean?
    val isFireOs: Boolean
    val deviceType: DeviceType
    val localeName: String
    val glEsVersion: String
    val isTv: Boolean
    val screenType: ScreenType
    val platform: String
    val storeInfo: PlayStoreInfo
    val context: Context
    val webViewInfo: WebViewInfo
    val isDebuggable: Boolean
    val hasHardwareKeyboard: Boolean
    val isStayAwakeWhilePlugged: Boolean
    val localeTag: String
}
