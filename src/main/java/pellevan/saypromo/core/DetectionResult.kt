package pellevan.saypromo.core

/**
 * The emulator check's outcome: the first hint found (e.g. "hardware:ranchu"), and whether one was.
 */
data class DetectionResult(val signature: String?, val isFlagged: Boolean)
