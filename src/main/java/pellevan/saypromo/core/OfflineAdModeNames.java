/*
 * Maps each offline ad mode to its wire name: Simple to "empty" and Interactive to "buttons".
 */
package pellevan.saypromo.core;

import kotlin.NoWhenBranchMatchedException;

import pellevan.saypromo.SayPromoOfflineAdMode;

public abstract class OfflineAdModeNames {

    public static final String nameOf(SayPromoOfflineAdMode mode) {
        switch (mode) {
            case Simple:
                return "empty";
            case Interactive:
                return "buttons";
            default:
                // Any other constant throws here; a null mode throws NullPointerException at the
                // switch.
                throw new NoWhenBranchMatchedException();
        }
    }
}
