package pellevan.saypromo.core;

/**
 * Supplies the clock.
 */
public interface ConfigSource {

    Clock getClock();
}
