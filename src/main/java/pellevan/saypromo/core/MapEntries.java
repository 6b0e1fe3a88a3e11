/*
 * Builds a protobuf lite map-entry prototype once, at class load, whose string keys and values
 * default to empty strings.
 */
package pellevan.saypromo.core;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class MapEntries {
    public static final MapEntryLite stringEntry;

    static {
        WireFormat.FieldType stringType = WireFormat.FieldType.STRING;
        stringEntry = MapEntryLite.newDefaultInstance(stringType, "", stringType, "");
    }
}
