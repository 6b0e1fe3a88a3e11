package pellevan.saypromo.core;

import java.io.File;

/**
 * The downloaded creative that the ad activity shows: the directory holding its index.html and
 * resources.
 */
public final class AdRequest {
    public final File directory;

    public AdRequest(File directory) {
        this.directory = directory;
    }
}
