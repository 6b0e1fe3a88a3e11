/*
 * Holds a lookup from offline ad mode ordinal to a small case number: Simple to 1 and Interactive
 * to 2.
 */
package pellevan.saypromo.core;

import pellevan.saypromo.SayPromoOfflineAdMode;

public abstract class OfflineAdModeSwitchMap {

    public static final int[] $SwitchMap$pellevan$saypromo$SayPromoOfflineAdMode;

    static {
        int[] iArr = new int[SayPromoOfflineAdMode.values().length];
        // NoSuchFieldError is swallowed, so a constant absent at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            iArr[SayPromoOfflineAdMode.Simple.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SayPromoOfflineAdMode.Interactive.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$pellevan$saypromo$SayPromoOfflineAdMode = iArr;
    }
}
