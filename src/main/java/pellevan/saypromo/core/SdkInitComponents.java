package pellevan.saypromo.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the sdk_init event is built from and sent with: the install and device ids, the session
 * timer, the clock formatter and the HTTP client.
 */
public interface SdkInitComponents {
    Clock getClock();

    CacheStore getCacheStore();

    TimeFormatter getTimeFormatter();

    PackageContext getPackageContext();

    CoroutineScope getScope();

    Placeholder getPlaceholder();

    HashedIdProvider getHashedIdProvider();

    HttpClient getHttpClient();

    SessionTimer getSessionTimer();

    InstallIdProvider getInstallIdProvider();
}
