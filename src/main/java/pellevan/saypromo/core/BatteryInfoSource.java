package pellevan.saypromo.core;

/**
 * A battery snapshot: level, status and power-save flag.
 */
public interface BatteryInfoSource {
    BatteryStatus getBatteryStatus();
}
