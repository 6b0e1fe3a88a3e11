/*
 * Pairs each AudioManager ringer-mode constant with a lowercase text label, such as
 * RINGER_MODE_SILENT with "silent", for reporting.
 */
package pellevan.saypromo.core;

import android.media.AudioManager;

public enum RingerMode {
    Normal(AudioManager.RINGER_MODE_NORMAL, "normal"),
    Silent(AudioManager.RINGER_MODE_SILENT, "silent"),
    Vibrate(AudioManager.RINGER_MODE_VIBRATE, "vibrate");

    public final int code;
    public final String label;

    RingerMode(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
