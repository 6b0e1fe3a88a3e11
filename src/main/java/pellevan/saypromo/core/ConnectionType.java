/*
 * Lists network connection kinds, each tied to a fixed integer code; the codes run 0 through 7 in
 * declaration order, matching the ordinals.
 */
package pellevan.saypromo.core;

import kotlin.enums.EnumEntriesKt;

public enum ConnectionType {
    Unknown(0),
    Ethernet(1),
    Wifi(2),
    CellularUnknown(3),
    Cellular2G(4),
    Cellular3G(5),
    Cellular4G(6),
    Cellular5G(7);

    public final int code;

    static {
        EnumEntriesKt.enumEntries(new ConnectionType[]{Unknown, Ethernet, Wifi, CellularUnknown, Cellular2G, Cellular3G,
                Cellular4G, Cellular5G});
    }

    ConnectionType(int code) {
        this.code = code;
    }
}
