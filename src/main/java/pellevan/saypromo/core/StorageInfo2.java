/*
 * Immutable value holding free and total sizes for main and SD storage, with equality over all
 * four fields.
 */
package pellevan.saypromo.core;

public final class StorageInfo2 {
    public final long mainFree;
    public final long mainTotal;
    public final long sdFree;
    public final long sdTotal;

    public StorageInfo2(long mainFree, long mainTotal, long sdFree, long sdTotal) {
        this.mainFree = mainFree;
        this.mainTotal = mainTotal;
        this.sdFree = sdFree;
        this.sdTotal = sdTotal;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageInfo2)) {
            return false;
        }
        StorageInfo2 storageInfo2 = (StorageInfo2) obj;
        return this.mainFree == storageInfo2.mainFree && this.mainTotal == storageInfo2.mainTotal && this.sdFree == storageInfo2.sdFree && this.sdTotal == storageInfo2.sdTotal;
    }

    @Override
    public int hashCode() {
        // Combines the four Long hashes with multiplier 31. For (1, 2, 3, 4), where each small
        // long hashes to itself, the result is ((1*31+2)*31+3)*31+4 = 31810.
        return (((((Long.hashCode(this.mainFree) * 31) + Long.hashCode(this.mainTotal)) * 31) + Long.hashCode(this.sdFree)) * 31) + Long.hashCode(this.sdTotal);
    }

    @Override
    public String toString() {
        // Prints every field; equal objects therefore print identically.
        return "StorageInfo(mainFree=" + this.mainFree + ", mainTotal=" + this.mainTotal + ", sdFree=" + this.sdFree + ", sdTotal=" + this.sdTotal + ")";
    }
}
