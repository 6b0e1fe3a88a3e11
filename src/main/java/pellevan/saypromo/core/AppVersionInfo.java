/*
 * Reads the host app's version name once, at construction, from the package named in
 * PackageContext.
 */
package pellevan.saypromo.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionInfo {
    public final String versionName;

    public AppVersionInfo(PackageContext packageContext) {
        PackageManager packageManager = packageContext.contextSource.getContext().getPackageManager();
        String packageName = packageContext.packageName;
        PackageInfo packageInfo = null;
        // Any Throwable from the lookup, such as a package that cannot be found, is swallowed, and
        // versionName then becomes the empty string instead of a sanitized value.
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Throwable unused) {
        }
        this.versionName = packageInfo == null ? "" : StringUtils.sanitize(packageInfo.versionName);
    }
}
