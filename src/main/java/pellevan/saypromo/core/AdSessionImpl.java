package pellevan.saypromo.core;

import android.content.Context;
import android.provider.Settings;

/**
 * The id is the device's ANDROID_ID (stable per app signing key, user and device); null when the
 * system gives none or the read fails.
 */
public final class AdSessionImpl implements AdSession {
    public final ContextProvider contextSource;

    public AdSessionImpl(ServiceLocator locator) {
        this.contextSource = locator;
    }

    @Override
    public String getAndroidId() {
        try {
            Context context = contextSource.getContext();
            return StringUtils.normalizeOrNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return null;
        }
    }
}
