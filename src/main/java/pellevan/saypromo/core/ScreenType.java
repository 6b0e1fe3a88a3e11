/*
 * Screen categories with fixed integer codes; the codes (4, 5, 3, 0) differ from the ordinals.
 */
package pellevan.saypromo.core;

import kotlin.enums.EnumEntriesKt;

public enum ScreenType {
    Phone(4),
    Tablet(5),
    Tv(3),
    Unknown(0);

    public final int code;

    static {
        EnumEntriesKt.enumEntries(new ScreenType[]{Phone, Tablet, Tv, Unknown});
    }

    ScreenType(int code) {
        this.code = code;
    }
}
