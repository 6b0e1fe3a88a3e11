/*
 * Builds a BatteryStatus snapshot of power-save mode, charge percentage and charging state. It
 * reads the sticky battery-changed broadcast first and asks PowerManager for power-save mode. It
 * falls back to BatteryManager's capacity property when the broadcast gives no usable level, then
 * turns the status code into a name. Every platform call is wrapped, so a failure yields a default
 * instead of an exception.
 */
package pellevan.saypromo.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import kotlin.Result;
import kotlin.ResultKt;

public final class BatteryInfoProvider implements BatteryInfoSource, ContextProvider {

    /**
     * Supplies the Context for each platform lookup; the constructor stores a ServiceLocator here,
     * so that type is a ContextProvider.
     */
    public final ContextProvider delegate;

    public BatteryInfoProvider(ServiceLocator serviceContainer) {
        this.delegate = serviceContainer;
    }

    public final BatteryStatus getBatteryStatus() {
        boolean powerSaveMode;
        Object receiverResult;
        try {
            // Registering with a null receiver returns the current sticky intent without
            // subscribing; a failure leaves the intent null.
            receiverResult = (getContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")));
        } catch (Throwable th) {
            receiverResult = (ResultKt.createFailure(th));
        }
        Intent intent = (Intent) ((receiverResult instanceof Result.Failure) ? null : receiverResult);
        Object systemService = this.delegate.getContext().getSystemService("power");
        PowerManager powerManager = systemService instanceof PowerManager ? (PowerManager) systemService : null;
        if (powerManager == null) {
            powerSaveMode = false;
        } else {
            Object powerSaveResult;
            try {
                powerSaveResult = (Boolean.valueOf(powerManager.isPowerSaveMode()));
            } catch (Throwable th) {
                powerSaveResult = (ResultKt.createFailure(th));
            }
            // A missing PowerManager or a failing call gives false.
            powerSaveMode = (Boolean) ((powerSaveResult instanceof Result.Failure) ? Boolean.FALSE : powerSaveResult);
        }
        // Battery level from the sticky intent, else from BatteryManager's capacity property
        int level = -1;
        if (intent != null) {
            int rawLevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            if (rawLevel >= 0 && scale > 0) {
                // Example: level 45 with scale 50 gives 90, with integer division truncating. A
                // missing extra (-1) or a scale of 0 leaves -1 and triggers the fallback.
                level = (rawLevel * 100) / scale;
            }
        }
        if (level < 0) {
            Object systemService2 = this.delegate.getContext().getSystemService("batterymanager");
            BatteryManager batteryManager = systemService2 instanceof BatteryManager ? (BatteryManager) systemService2 : null;
            if (batteryManager != null) {
                Object capacityResult;
                try {
                    capacityResult = (Integer.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)));
                } catch (Throwable th) {
                    capacityResult = (ResultKt.createFailure(th));
                }
                Integer capacity = (Integer) ((capacityResult instanceof Result.Failure) ? null : capacityResult);
                if (capacity != null) {
                    int intValue = capacity.intValue();
                    // Only 0 to 100 is accepted; a failed or out-of-range capacity leaves level at
                    // -1, which is returned as is.
                    if (intValue >= 0 && intValue < 101) {
                        level = intValue;
                    }
                }
            }
        }
        int status = intent == null ? BatteryManager.BATTERY_STATUS_UNKNOWN : intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Without the intent the status is Unknown, and any code not listed here also maps to
        // Unknown.
        String statusName = status == BatteryManager.BATTERY_STATUS_CHARGING ? "Charging" : status == BatteryManager.BATTERY_STATUS_DISCHARGING ? "Discharging" : status == BatteryManager.BATTERY_STATUS_FULL ? "Full" : status == BatteryManager.BATTERY_STATUS_NOT_CHARGING ? "NotCharging" : "Unknown";
        return new BatteryStatus(powerSaveMode, level, statusName);
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
