package pellevan.saypromo.core;

/**
 * The active network's state; NetworkInfo reads it from the connectivity service.
 */
public interface NetworkInfoProvider {
    boolean isVpn();
}
