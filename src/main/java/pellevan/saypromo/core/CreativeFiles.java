package pellevan.saypromo.core;

import java.io.File;

/**
 * The downloaded creative that the ad activity shows: the directory holding its index.html and
 * resources.
 */
public final class CreativeFiles {
    public final File directory;

    public CreativeFiles(File directory) {
        this.directory = directory;
    }
}
