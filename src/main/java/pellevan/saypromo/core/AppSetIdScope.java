package pellevan.saypromo.core;

import com.google.android.gms.appset.AppSetIdInfo;

/**
 * The scope of the app set id; value is the Play services scope code that TelemetryEncoder writes
 * (0 when the scope is not one it knows).
 */
public enum AppSetIdScope {
    Unknown(0),
    App(AppSetIdInfo.SCOPE_APP),
    Developer(AppSetIdInfo.SCOPE_DEVELOPER);

    public final int value;

    AppSetIdScope(int value) {
        this.value = value;
    }
}
