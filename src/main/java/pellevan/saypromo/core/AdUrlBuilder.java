/*
 * Builds the HTTPS request URL for fetching an ad at a given placement, reading app, device,
 * advertising and screen data from a ComponentProvider it wraps. buildAdUrl first gathers the
 * formatted client time and the screen size. It then appends query parameters in a fixed order:
 * bundle, device, idfa, idfv, locale, os, place, sdk_version, sdk_version_name, version,
 * client_time, height, width. The class also implements ComponentProvider itself by forwarding
 * every getter to the same delegate, so it can be passed wherever those services are expected.
 */
package pellevan.saypromo.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import okhttp3.HttpUrl;

public final class AdUrlBuilder implements ComponentProvider {
    public final ComponentProvider delegate;

    /**
     * Takes the SdkHub as the delegate, so every service read here comes from that hub.
     */
    public AdUrlBuilder(SdkHub services) {
        this.delegate = services;
    }

    public final HttpUrl.Builder buildAdUrl(String place) {
        TimeFormatter timeFormatter = this.delegate.getTimeFormatter();
        // The clock must be a non-null ClockImpl; otherwise the cast or the getClass call throws
        // before any URL is built.
        ClockImpl clockImpl = (ClockImpl) this.delegate.getClock();
        clockImpl.getClass();
        // Wall-clock time as a Kotlin Duration, converted back to epoch milliseconds, which the
        // time formatter formats into the client_time parameter.
        long clientTime = DurationKt.toDuration(System.currentTimeMillis(), DurationUnit.MILLISECONDS);
        String clientTimeText = timeFormatter.formatTime(JavaDurations.inWholeMilliseconds(clientTime));
        // Requires the screen info service to be a ScreenInfoProvider; its width and height become
        // the last two parameters.
        ScreenSize screenSize = ((ScreenInfoProvider) this.delegate.getScreenInfo()).getScreenSize();
        HttpUrl.Builder builder = HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(new HttpUrl.Builder().scheme("https").host("api.adnetwork.example").addPathSegment("ad"), "bundle", this.delegate.getBundleInfo().packageName), "device", this.delegate.getDeviceInfo().getDeviceName());
        AdvertisingId advertisingId = this.delegate.getAdvertisingInfo().advertisingId;
        // an all-zero id is sent while no advertising id is known
        HttpUrl.Builder withIds = HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(builder.addQueryParameter("idfa", advertisingId != null && advertisingId.getId() != null ? advertisingId.getId() : "00000000-0000-0000-0000-000000000000"), "idfv", this.delegate.getHashedIdProvider().getHashedId()), "locale", this.delegate.getDeviceInfo().getLocaleName()), "os", this.delegate.getDeviceInfo().getPlatform()), "place", place);
        this.delegate.getSdkInfo().getClass();
        // The integer is turned into its decimal text; sdk info is only checked for null here, and
        // the parameter values are literals.
        HttpUrl.Builder withSdkVersion = withIds.addQueryParameter("sdk_version", Integer.valueOf(2026120101).toString());
        this.delegate.getSdkInfo().getClass();
        HttpUrl.Builder withSdkVersionName = withSdkVersion.addQueryParameter("sdk_version_name", "2026.1201.0-rc.1");
        this.delegate.getPlatformInfo().getClass();
        return HttpUrls.addQueryParameter(withSdkVersionName.addQueryParameter("version", Integer.valueOf(30).toString()), "client_time", clientTimeText).addQueryParameter("height", String.valueOf(screenSize.height)).addQueryParameter("width", String.valueOf(screenSize.width));
    }

    /**
     * Each getter from here on returns the delegate's service unchanged.
     */
    @Override
    public final CacheStore getAdvertisingInfo() {
        return this.delegate.getAdvertisingInfo();
    }

    @Override
    public final Clock getClock() {
        return this.delegate.getClock();
    }

    @Override
    public final PackageContext getBundleInfo() {
        return this.delegate.getBundleInfo();
    }

    @Override
    public final TimeFormatter getTimeFormatter() {
        return this.delegate.getTimeFormatter();
    }

    @Override
    public final DeviceInfoSource getDeviceInfo() {
        return this.delegate.getDeviceInfo();
    }

    @Override
    public final HashedIdProvider getHashedIdProvider() {
        return this.delegate.getHashedIdProvider();
    }

    @Override
    public final ApiVersionInfo getPlatformInfo() {
        return this.delegate.getPlatformInfo();
    }

    @Override
    public final ServiceMarker getScreenInfo() {
        return this.delegate.getScreenInfo();
    }

    @Override
    public final Placeholder getSdkInfo() {
        return this.delegate.getSdkInfo();
    }
}
