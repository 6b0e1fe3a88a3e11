/*
 * Immutable pair of counts for downloaded and cached items, compared by value.
 */
package pellevan.saypromo.core;

public final class OfflineSyncResult {

    public final int cachedCount;

    public final int downloadedCount;

    public OfflineSyncResult(int downloadedCount, int cachedCount) {
        this.downloadedCount = downloadedCount;
        this.cachedCount = cachedCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineSyncResult)) {
            return false;
        }
        OfflineSyncResult offlineSyncResult = (OfflineSyncResult) obj;
        return this.downloadedCount == offlineSyncResult.downloadedCount && this.cachedCount == offlineSyncResult.cachedCount;
    }

    @Override
    public final int hashCode() {
        // Example: downloadedCount 2 and cachedCount 3 give 2 * 31 + 3 = 65. Both fields feed the
        // hash, matching equals, so equal objects give equal hashes.
        return Integer.hashCode(this.cachedCount) + (Integer.hashCode(this.downloadedCount) * 31);
    }

    @Override
    public final String toString() {
        return "OfflineSyncResult(downloadedCount=" + this.downloadedCount + ", cachedCount=" + this.cachedCount + ')';
    }
}
