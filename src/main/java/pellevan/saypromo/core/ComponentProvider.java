package pellevan.saypromo.core;

/**
 * Shared service access; AdUrlBuilder implements it by forwarding every getter to its delegate.
 */
public interface ComponentProvider {

    Clock getAppInfo();

    CacheStore getAdvertisingInfo();

    Scheduler getClock();

    DeviceInfo2 getDeviceInfo();

    PackageContext getBundleInfo();

    Placeholder getSdkInfo();

    HashedIdProvider getInstallIds();

    ApiVersionInfo getPlatformInfo();

    ServiceMarker getScreenInfo();
}
