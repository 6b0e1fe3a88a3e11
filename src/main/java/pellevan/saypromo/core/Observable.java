package pellevan.saypromo.core;

/**
 * The device collectors that observe the hardware and the system: emulator and hook checks,
 * memory, battery, sensors, display and CPU.
 */
public interface Observable {
    Listener getEmulatorDetector();

    MemoryStatsProvider getMemoryInfo();

    BatteryInfoSource getBatteryInfoSource();

    HookDetector getHookDetector();

    Sensors getSensors();

    DisplayInfo getDisplayInfo();

    CpuInfoSource getCpuInfoSource();
}
