/*
 * Holds a GPU's OpenGL version. Equality, hashing and the text form are all derived from that
 * version alone.
 */
package pellevan.saypromo.core

// Name and vendor are always reported empty.
internal class GpuInfo(
    val openGlVersion: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GpuInfo) return false
        return openGlVersion == other.openGlVersion
    }

    override fun hashCode(): Int = openGlVersion.hashCode() * 31

    override fun toString(): String = "Gpu(name=, openGlVersion=$openGlVersion, vendor=)"
}
