/*
 * Orders File objects by lastModified time, ascending, so sorting puts the oldest files first; any
 * other element type throws ClassCastException.
 */
package pellevan.saypromo.core;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileLastModifiedComparator
	implements Comparator
{
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(
			((File) a).lastModified(), 
			((File) b).lastModified()
		);
    }
}
