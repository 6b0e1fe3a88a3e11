/*
 * Reads the device's audio state through the platform AudioManager: music-stream volume as a
 * fraction, whether music is playing, ringer mode, and which output devices are connected. Every
 * query fetches the service afresh and wraps each platform call in runCatching, so a missing
 * service or a thrown exception yields a fixed default (0, false, Normal or an empty route)
 * instead of propagating. The output route classifies device type codes against the companion sets
 * and also gives a sorted, de-duplicated name list. Shutdown is delegated to the supplied holder.
 */
package pellevan.saypromo.core

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

internal class AudioInfoProvider(context: Shutdownable) : AudioInfoSource, Shutdownable by context {
    /**
     * Looked up on every read rather than cached; a null service or one of another type becomes
     * null.
     */
    private val audioManager: AudioManager?
        get() = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    override fun getVolumeFraction(): Float {
        val audio = audioManager ?: return 0F
        val max = runCatching { audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }.getOrNull() ?: return 0F
        // Returning early here keeps the division below from producing NaN or infinity; for
        // example, current 7 of max 15 gives about 0.467.
        if (max <= 0) return 0F
        val current = runCatching { audio.getStreamVolume(AudioManager.STREAM_MUSIC) }.getOrNull() ?: return 0F
        return current.toFloat() / max.toFloat()
    }

    override fun isMusicActive(): Boolean = audioManager?.let { audio ->
        runCatching { audio.isMusicActive }.getOrNull() ?: false
    } ?: false

    override fun getRingerMode(): RingerMode {
        val audio = audioManager ?: return RingerMode.Normal
        // A failed read maps to null and so falls through to Normal, the same as an unknown mode.
        return when (runCatching { audio.ringerMode }.getOrNull()) {
            AudioManager.RINGER_MODE_SILENT -> RingerMode.Silent
            AudioManager.RINGER_MODE_VIBRATE -> RingerMode.Vibrate
            else -> RingerMode.Normal
        }
    }

    override fun getOutputRoute(): OutputRoute {
        val audio = audioManager
        val routed = if (audio == null) {
            emptyList()
        } else {
            runCatching { audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS) }
                .getOrNull()
                ?.map { it.type }
                ?: emptyList()
        }

        val hasHeadset = routed.any { it in headsetTypes }
        // The built-in speaker only counts while no external output is connected
        val hasLoudspeaker = routed.any { it in loudspeakerTypes } && routed.none { it in externalOutputTypes }
        // The set removes duplicates before sorting; for example, speaker, A2DP and speaker again
        // give "bluetooth_a2dp,builtin_speaker". Unknown codes sort as plain digit strings among
        // the names.
        val names = routed.map { typeName(it) }.toSet().sorted().joinToString(",")

        return OutputRoute(hasHeadset = hasHeadset, hasLoudspeaker = hasLoudspeaker, names = names)
    }

    /**
     * Unlisted type codes fall back to their decimal number, so the name list never drops a
     * device.
     */
    private fun typeName(type: Int): String = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "builtin_earpiece"
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "builtin_speaker"
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE -> "builtin_speaker_safe"
        AudioDeviceInfo.TYPE_WIRED_HEADSET -> "wired_headset"
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "wired_headphones"
        AudioDeviceInfo.TYPE_LINE_ANALOG -> "line_analog"
        AudioDeviceInfo.TYPE_LINE_DIGITAL -> "line_digital"
        AudioDeviceInfo.TYPE_USB_DEVICE -> "usb_device"
        AudioDeviceInfo.TYPE_USB_HEADSET -> "usb_headset"
        AudioDeviceInfo.TYPE_USB_ACCESSORY -> "usb_accessory"
        AudioDeviceInfo.TYPE_BLE_HEADSET -> "ble_headset"
        AudioDeviceInfo.TYPE_BLE_SPEAKER -> "ble_speaker"
        AudioDeviceInfo.TYPE_BLE_BROADCAST -> "ble_broadcast"
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "bluetooth_sco"
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "bluetooth_a2dp"
        AudioDeviceInfo.TYPE_HEARING_AID -> "hearing_aid"
        AudioDeviceInfo.TYPE_HDMI -> "hdmi"
        AudioDeviceInfo.TYPE_HDMI_ARC -> "hdmi_arc"
        AudioDeviceInfo.TYPE_HDMI_EARC -> "hdmi_earc"
        AudioDeviceInfo.TYPE_DOCK -> "dock"
        AudioDeviceInfo.TYPE_DOCK_ANALOG -> "dock_analog"
        AudioDeviceInfo.TYPE_AUX_LINE -> "aux_line"
        AudioDeviceInfo.TYPE_FM -> "fm"
        AudioDeviceInfo.TYPE_IP -> "ip"
        AudioDeviceInfo.TYPE_BUS -> "bus"
        AudioDeviceInfo.TYPE_REMOTE_SUBMIX -> "remote_submix"
        AudioDeviceInfo.TYPE_TELEPHONY -> "telephony"
        else -> type.toString()
    }

    companion object {
        private val headsetTypes = setOf(
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_BLE_HEADSET,
            AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_HEARING_AID
        )

        private val loudspeakerTypes = setOf(
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER,
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE
        )

        /**
         * Every headset type is also external, so any connected headset always clears
         * hasLoudspeaker, even when the built-in speaker is listed.
         */
        private val externalOutputTypes = headsetTypes + setOf(
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_BLE_SPEAKER,
            AudioDeviceInfo.TYPE_HDMI_EARC,
            AudioDeviceInfo.TYPE_BLE_BROADCAST,
            AudioDeviceInfo.TYPE_HDMI,
            AudioDeviceInfo.TYPE_HDMI_ARC,
            AudioDeviceInfo.TYPE_USB_DEVICE,
            AudioDeviceInfo.TYPE_USB_ACCESSORY
        )
    }
}
