package pellevan.saypromo.core;

/**
 * The collectors that are built on first use: the download record, the screen size and the
 * storage reader.
 */
public interface Initializable {
    DownloadQueue getDownloadQueue();

    ScreenMetrics getScreenMetrics();

    StorageInfoSource getStorageInfoSource();
}
