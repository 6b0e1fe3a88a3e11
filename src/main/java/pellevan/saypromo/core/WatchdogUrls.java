/*
 * Holds a fixed, read-only set of two URL strings, both naming a main-thread-stall path.
 */
package pellevan.saypromo.core;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class WatchdogUrls {
    public static final Set<String> mainThreadStallUrls = SetsKt.setOf(new String[]{"adnet://watchdog/main-thread-stall", "https://watchdog.adnet.example/main-thread-stall"});
}
