/*
 * Nine getters handing out shared SDK services; AdUrlBuilder implements them by forwarding each to
 * its delegate.
 */
package pellevan.saypromo.core;

public interface ComponentProvider {

    Clock getClock();

    CacheStore getAdvertisingInfo();

    TimeFormatter getTimeFormatter();

    DeviceInfoSource getDeviceInfo();

    PackageContext getBundleInfo();

    Placeholder getSdkInfo();

    HashedIdProvider getHashedIdProvider();

    ApiVersionInfo getPlatformInfo();

    ServiceMarker getScreenInfo();
}
