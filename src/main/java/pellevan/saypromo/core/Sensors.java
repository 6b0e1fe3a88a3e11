package pellevan.saypromo.core;

/**
 * The motion sensors whose readings SensorHub publishes.
 */
public interface Sensors {
    void registerSensors();

    void unregisterSensors();
}
