/*
 * Immutable value holding four corner radii in pixels, with equality, hashing and a readable
 * string all based on the four fields.
 */
package pellevan.saypromo.core;

public final class CornerRadii {
    public final int topLeftPx;
    public final int topRightPx;
    public final int bottomLeftPx;
    public final int bottomRightPx;

    public CornerRadii(int topLeftPx, int topRightPx, int bottomLeftPx, int bottomRightPx) {
        this.topLeftPx = topLeftPx;
        this.topRightPx = topRightPx;
        this.bottomLeftPx = bottomLeftPx;
        this.bottomRightPx = bottomRightPx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CornerRadii)) {
            return false;
        }
        CornerRadii cornerRadii = (CornerRadii) obj;
        // Equal only when every radius matches; the class is final, so the instanceof test cannot
        // admit a subclass.
        return this.topLeftPx == cornerRadii.topLeftPx && this.topRightPx == cornerRadii.topRightPx && this.bottomLeftPx == cornerRadii.bottomLeftPx && this.bottomRightPx == cornerRadii.bottomRightPx;
    }

    @Override
    public final int hashCode() {
        // Feeds the fields in declaration order, topLeft first, passing 31 to each combine step,
        // so objects that are equal also hash equally.
        return Integer.hashCode(this.bottomRightPx) + IntHashUtil.combineIntHash(this.bottomLeftPx, IntHashUtil.combineIntHash(this.topRightPx, Integer.hashCode(this.topLeftPx) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "CornerRadii(topLeftPx=" + this.topLeftPx + ", topRightPx=" + this.topRightPx + ", bottomLeftPx=" + this.bottomLeftPx + ", bottomRightPx=" + this.bottomRightPx + ')';
    }
}
