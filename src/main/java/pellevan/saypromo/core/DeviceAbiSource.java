package pellevan.saypromo.core;

/**
 * What DeviceInfoProvider reads from the hub: the device collector and the primary ABI.
 */
public interface DeviceAbiSource {
    DeviceInfoSource getDeviceInfo();

    /** The device's primary ABI, e.g. "arm64-v8a"; "" when unknown. Reads system properties. */
    String readAbi();
}
