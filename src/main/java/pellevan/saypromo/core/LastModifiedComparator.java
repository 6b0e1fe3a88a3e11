/*
 * Orders File objects by last-modification time, oldest first, when used to sort a file list.
 */
package pellevan.saypromo.core;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        // An argument that is not a File fails the cast with ClassCastException.
        return ComparisonsKt.compareValues(((File) obj1).lastModified(), ((File) obj2).lastModified());
    }
}
