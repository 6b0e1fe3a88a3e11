package pellevan.saypromo.core

/**
 * One set of window insets in pixels, in the order DisplayInfoProvider.toInsets passes them:
 * bottom, left, right, top.
 */
data class InsetsBox(
    @JvmField val bottom: Int,
    @JvmField val left: Int,
    @JvmField val right: Int,
    @JvmField val top: Int,
)
