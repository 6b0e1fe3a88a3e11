/*
 * Collects device, OS, locale, screen, store and WebView facts from Android's Build constants and
 * system services, and exposes them through DeviceInfoSource. Build strings are read once at
 * construction and passed through StringUtils.sanitize. Values that depend on the context, the
 * configuration or installed packages are getters recomputed on every read, while isFireOs, isTv
 * and platform are computed once, lazily. System-call failures are caught and turned into
 * fallbacks such as empty strings, -1 codes or null. deviceType and screenType both build on
 * isWideScreen.
 */
package pellevan.saypromo.core

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.WindowManager
import android.webkit.WebView
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale
import kotlin.math.min

internal class AndroidDeviceInfo (
    contextProvider: ContextProvider2
) : DeviceInfoSource {

    private val contextProvider: ContextProvider2 = contextProvider

    override val sdkInt = Build.VERSION.SDK_INT

    override val board: String = StringUtils.sanitize(Build.BOARD)
    override val brand: String = StringUtils.sanitize(Build.BRAND)
    override val display: String = StringUtils.sanitize(Build.DISPLAY)
    override val manufacturer: String = StringUtils.sanitize(Build.MANUFACTURER)
    override val model: String = StringUtils.sanitize(Build.MODEL)

    /**
     * trim drops the joining space when manufacturer or model is empty at either end, so an empty
     * model gives just the manufacturer.
     */
    override val deviceName: String = "$manufacturer $model".trim()

    override val device: String = StringUtils.sanitize(Build.DEVICE)
    override val hardware: String = StringUtils.sanitize(Build.HARDWARE)
    override val product: String = StringUtils.sanitize(Build.PRODUCT)

    /**
     * Uses the raw Build values, not sanitized ones; for example release 14 on SDK 34 gives
     * "Android OS 14 / API-34 (ID/INCREMENTAL)".
     */
    override val osVersionLabel: String =
        "Android OS ${Build.VERSION.RELEASE} / API-$sdkInt (${Build.ID}/${Build.VERSION.INCREMENTAL})"

    /**
     * Unlike the neighbouring fields, this one can be null.
     */
    override val buildId = StringUtils.normalizeOrNull(Build.ID)
    override val buildType = StringUtils.sanitize(Build.TYPE)

    /**
     * Numeric releases are padded or cut to three parts; see normalizeOsVersion.
     */
    override val osVersion = normalizeOsVersion(StringUtils.sanitize(Build.VERSION.RELEASE))

    override val isWideScreen: Boolean?
        get() {
            // Null means unknown, and callers pick their own fallback: deviceType treats it as a
            // phone, while screenType falls back to the configuration.
            val wm = contextProvider.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
            @Suppress("DEPRECATION")
            val shortSide = when {
                // Both branches measure the full screen in physical pixels, so the 600dp threshold
                // is converted to pixels before comparing.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    val bounds: Rect = wm.maximumWindowMetrics.bounds
                    min(bounds.width(), bounds.height())
                }
                else -> {
                    val display = wm.defaultDisplay ?: return null
                    val displayMetrics = Point()
                    display.getRealSize(displayMetrics)
                    min(displayMetrics.x, displayMetrics.y)
                }
            }
            // At density 2.0 the threshold is 1200px, so a 1080x2400 screen has short side 1080
            // and is not wide.
            return shortSide >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600f, contextProvider.context.resources.displayMetrics)
        }

    /**
     * Lazy, so the manufacturer and feature lookups run once per instance.
     */
    override val isFireOs: Boolean by lazy {
        Build.MANUFACTURER.equals("amazon", ignoreCase = true) ||
            contextProvider.context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
    }

    override val deviceType: DeviceType
        get() {
            val uiModeManager = contextProvider.context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            // A missing UiModeManager leaves isNormal false, so the result is Other, the same as
            // TV, car or watch modes.
            val isNormal = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_NORMAL

            return if (isNormal) {
                // Only an explicit true makes a tablet; null from isWideScreen falls through to
                // Phone.
                if (isWideScreen == true) {
                    DeviceType.Tablet
                } else {
                    DeviceType.Phone
                }
            } else {
                DeviceType.Other
            }
        }

    override val localeName: String
        get() {
            val locale = Locale.getDefault()
            val country = StringUtils.normalizeOrNull(locale.country)

            // Gives "en_US" normally, or just "en" when normalizeOrNull yields null for the
            // country.
            return if (country == null) {
                locale.language
            } else {
                "${locale.language}_$country"
            }
        }

    override val glEsVersion: String
        get() {
            // A missing manager or configuration gives an empty string, while an exception gives
            // null; both go through sanitize.
            val glEsVersion = try {
                val activityManager = contextProvider.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                activityManager?.deviceConfigurationInfo?.glEsVersion ?: ""
            } catch (e: Throwable) {
                null
            }

            return StringUtils.sanitize(glEsVersion)
        }

    /**
     * Checked first in screenType, so a TV is never reported as a tablet or phone.
     */
    override val isTv: Boolean by lazy {
        contextProvider.context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") ||
                contextProvider.context.packageManager.hasSystemFeature("android.software.leanback")
    }

    override val screenType: ScreenType
        get() {
            if (isTv) {
                return ScreenType.Tv
            }
            // smallestScreenWidthDp is already in dp, so it is compared with 600 directly.
            val isTablet = isWideScreen ?: (contextProvider.context.resources.configuration.smallestScreenWidthDp >= 600)

            if (isTablet) {
                return ScreenType.Tablet
            } else {
                return ScreenType.Phone
            }
        }

    override val platform: String by lazy {
        if (isFireOs) {
            "fireos"
        } else {
            "android"
        }
    }

    override val storeInfo: PlayStoreInfo
        get() {
            val pm = contextProvider.context.packageManager

            val info = try {
                // Flags 0 return only the basic package info, enough for versionName and the
                // version code.
                pm.getPackageInfo("com.android.vending", 0)
            } catch (e: Throwable) {
                // A missing Play Store package is reported as true, any other failure as unknown
                return PlayStoreInfo(
                    if (e !is PackageManager.NameNotFoundException) {
                        null
                    } else {
                        true
                    },
                    "",
                    -1
                )
            }

            // true when the Play Store is disabled by the system or the user
            val disabled = try {
                // Returns null for disabled when the enabled state cannot be read, leaving the
                // version fields still filled.
                val enabledSetting = pm.getApplicationEnabledSetting("com.android.vending")

                when (enabledSetting) {
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER -> true

                    else -> false
                }
            } catch (e: Throwable) {
                null
            }

            // Only runs once the package was found, so version and code describe the installed
            // Play Store.
            val version = StringUtils.sanitize(info.versionName)

            val versionCode = info.safeVersionCode

            return PlayStoreInfo(
                disabled,
                version,
                versionCode
            )
        }

    /**
     * Returns -1 on failure, the same marker used when a package is missing, so callers see one
     * sentinel for unknown codes.
     */
    private val PackageInfo.safeVersionCode: Long
        get() {
            return try {
                PackageInfoCompat.getLongVersionCode(this)
            } catch (e: Throwable) {
                -1L
            }
        }

    override val context: Context
        get() = contextProvider.context

    override val webViewInfo: WebViewInfo
        get() {
            val info = try {
                // Catching Throwable also covers Errors raised by this call, which then fall back
                // the same way as a null result.
                WebView.getCurrentWebViewPackage()
            } catch (e: Throwable) {
                null
            }

            // With no WebView package, the result is empty strings and a -1 version code rather
            // than null.
            if (info == null) {
                return WebViewInfo(
                    packageName = "",
                    version = "",
                    versionCode = -1,
                )
            }

            return WebViewInfo(
                packageName = StringUtils.sanitize(info.packageName),
                version = StringUtils.sanitize(info.versionName),
                versionCode = info.safeVersionCode,
            )
        }

    override val isDebuggable: Boolean
        get() {
            val flags = try {
                contextProvider.context.applicationInfo.flags
            } catch (e: Throwable) {
                0
            }

            // If the application info cannot be read, flags stay 0 and the result is false.
            return (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }

    override val hasHardwareKeyboard: Boolean
        get() {
            val res = contextProvider.context.resources

            // A QWERTY keyboard alone is not enough; the device must also report one of the two
            // features below.
            if (res.configuration.keyboard != Configuration.KEYBOARD_QWERTY) {
                return false
            }

            val hasHpeFeature = contextProvider.context.packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")
            val hasPcFeature = contextProvider.context.packageManager.hasSystemFeature(PackageManager.FEATURE_PC)

            return hasHpeFeature || hasPcFeature
        }

    override val isStayAwakeWhilePlugged: Boolean
        get() {
            val setting = try {
                // The stored value is a bitmask of plug types, so any nonzero value counts as
                // true; a missing setting or any failure gives 0, which means false.
                Settings.Global.getInt(
                    contextProvider.context.contentResolver,
                    "stay_on_while_plugged_in",
                    0
                )
            } catch (e: Throwable) {
                0
            }

            return setting != 0
        }

    override val localeTag: String
        get() {
            val loc = Locale.getDefault()

            // Always keeps the underscore, so en/US gives "en_us" and an empty country gives
            // "en_"; Locale.ENGLISH keeps the lowercasing independent of the device locale.
            return "${StringUtils.normalizeOrNull(loc.language) ?: ""}_${StringUtils.normalizeOrNull(loc.country) ?: ""}"
                .lowercase(Locale.ENGLISH)
        }

    private companion object {

        fun normalizeOsVersion(release: String): String {
            val parts = release.split(".")
            if (parts.all { it.toIntOrNull() != null }) {
                return (parts + listOf("0", "0")).take(3).joinToString(".")
            }
            return release
        }
    }
}
