package pellevan.saypromo.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * The clock, the time formatter, the background scope and the network and audio readers.
 */
public interface Notifiable {
    Clock getClock();

    CoroutineScope getBackgroundScope();

    TimeSource2 getTimeSource();

    TimeFormatter getTimeFormatter();

    StoreHolder getStoreHolder();

    NetworkInfoProvider getNetworkInfoProvider();

    AudioInfoSource getAudioInfoSource();
}
