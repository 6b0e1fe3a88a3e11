package pellevan.saypromo.core;

/**
 * One inset type's edges in pixels. Note the argument order: bottom, left, right, top.
 */
public final class InsetsBox {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public InsetsBox(int bottom, int left, int right, int top) {
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.top = top;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof InsetsBox)) return false;
        InsetsBox other = (InsetsBox) obj;
        return bottom == other.bottom && left == other.left && right == other.right && top == other.top;
    }

    @Override
    public int hashCode() {
        return ((bottom * 31 + left) * 31 + right) * 31 + top;
    }

    @Override
    public String toString() {
        return "InsetsBox(bottom=" + bottom + ", left=" + left + ", right=" + right + ", top=" + top + ")";
    }
}
