/*
 * Resolves the host package name and its version info from a ServiceLocator's context, and
 * supplies the context on demand.
 */
package pellevan.saypromo.core;

import android.content.Context;

public final class PackageContext implements ContextProvider5 {
    public final ContextProvider5 contextSource;
    public final String packageName;
    public final AppVersionInfo versionInfo;

    public PackageContext(ServiceLocator serviceLocator) {
        this.contextSource = serviceLocator;
        this.packageName = serviceLocator.context.getPackageName();
        // Must come last, because the AppVersionInfo constructor reads contextSource and
        // packageName from this object.
        this.versionInfo = new AppVersionInfo(this);
    }

    @Override
    public Context getContext() {
        return this.contextSource.getContext();
    }
}
