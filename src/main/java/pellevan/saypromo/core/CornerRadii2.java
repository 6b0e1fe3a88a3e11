/*
 * Holds four integer corner radii as an immutable value. It compares field by field, hashes
 * consistently with that comparison and prints a readable form.
 */
package pellevan.saypromo.core;

public final class CornerRadii2 {
    public final int bottomLeft;
    public final int bottomRight;
    public final int topLeft;
    public final int topRight;

    public CornerRadii2(int bottomLeft, int bottomRight, int topLeft, int topRight) {
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topLeft = topLeft;
        this.topRight = topRight;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // The instanceof test also rejects null, so equals(null) returns false instead of
        // throwing.
        if (!(obj instanceof CornerRadii2)) return false;
        CornerRadii2 cornerRadii = (CornerRadii2) obj;
        if (this.bottomLeft != cornerRadii.bottomLeft) return false;
        if (this.bottomRight != cornerRadii.bottomRight) return false;
        if (this.topLeft != cornerRadii.topLeft) return false;
        return this.topRight == cornerRadii.topRight;
    }

    public final int hashCode() {
        // Equal objects hash alike because the hash reads exactly the four fields that equals
        // compares.
        return Integer.hashCode(this.topRight) + IntHashUtil.combineIntHash(this.topLeft, IntHashUtil.combineIntHash(this.bottomRight, Integer.hashCode(this.bottomLeft) * 31, 31), 31);
    }

    public final String toString() {
        // The text has the form CornerRadii(bottomLeft=4, bottomRight=4, topLeft=0, topRight=0).
        return "CornerRadii(bottomLeft=" + this.bottomLeft + ", bottomRight=" + this.bottomRight + ", topLeft=" + this.topLeft + ", topRight=" + this.topRight + ")";
    }
}
