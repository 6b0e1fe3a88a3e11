package pellevan.saypromo.core;

/**
 * Supplies the configuration object; its declared type is Clock.
 */
public interface ConfigSource {

    Clock getConfig();
}
