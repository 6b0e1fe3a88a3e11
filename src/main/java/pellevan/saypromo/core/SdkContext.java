/*
 * Interface exposing device info, an Android Context and the AdServices config.
 */
package pellevan.saypromo.core;

import android.content.Context;

public interface SdkContext {

    DeviceInfoSource getDeviceInfo();

    Context getContext();

    AdServices getConfig();
}
