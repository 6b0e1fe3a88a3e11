/*
 * Deletes the direct children of a directory whose names pass a predicate; each match is removed
 * recursively, with any contents below it.
 */
package pellevan.saypromo.core;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

public abstract class FileUtils {
    /**
     * The file argument is ignored, so the predicate sees only the bare name.
     */
    public static final boolean matchesName(Function1 function1, File file, String str) {
        return ((Boolean) function1.invoke(str)).booleanValue();
    }

    public static final void deleteMatching(File file, Function1<? super String, Boolean> function1) {
        File[] listFiles = file.listFiles((dir, name) -> matchesName(function1, dir, name));
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted. Results of deleteRecursively are not checked.
        if (listFiles != null) {
            for (File file2 : listFiles) {
                FilesKt.deleteRecursively(file2);
            }
        }
    }
}
