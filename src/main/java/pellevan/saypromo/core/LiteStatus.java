/*
 * Immutable value holding two detection flags and a frame count, with equality, hashing and text
 * form all based on these three fields.
 */
package pellevan.saypromo.core;

public final class LiteStatus {
    public final boolean isFridaDetected;
    public final boolean isXposedDetected;
    public final int zygoteInitFrames;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LiteStatus) {
                LiteStatus liteStatus = (LiteStatus) other;
                // Two instances are equal only when all three fields match, so a difference in
                // zygoteInitFrames alone makes them unequal.
                return this.isFridaDetected == liteStatus.isFridaDetected && this.isXposedDetected == liteStatus.isXposedDetected && this.zygoteInitFrames == liteStatus.zygoteInitFrames;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with the multiplier 31, consistent with equals. Example: (true, false,
        // 2) gives (1231*31 + 1237)*31 + 2 = 1221340.
        return (((Boolean.hashCode(this.isFridaDetected) * 31) + Boolean.hashCode(this.isXposedDetected)) * 31) + Integer.hashCode(this.zygoteInitFrames);
    }

    @Override
    public final String toString() {
        return "LiteStatus(isFridaDetected=" + this.isFridaDetected + ", isXposedDetected=" + this.isXposedDetected + ", zygoteInitFrames=" + this.zygoteInitFrames + ")";
    }

    public LiteStatus(boolean isFridaDetected, boolean isXposedDetected, int zygoteInitFrames) {
        this.isFridaDetected = isFridaDetected;
        this.isXposedDetected = isXposedDetected;
        this.zygoteInitFrames = zygoteInitFrames;
    }
}
