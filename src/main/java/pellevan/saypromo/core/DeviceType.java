/*
 * Device categories, each with the numeric code that GsonAdapters writes in place of its name.
 */
package pellevan.saypromo.core;

import kotlin.enums.EnumEntriesKt;

public enum DeviceType {
    Phone(1),
    Tablet(2),
    Other(3);

    public final int code;

    static {
        EnumEntriesKt.enumEntries(new DeviceType[]{Phone, Tablet, Other});
    }

    DeviceType(int code) {
        this.code = code;
    }
}
