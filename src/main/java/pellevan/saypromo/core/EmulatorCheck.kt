/*
 * Works out once whether the device looks like an emulator and keeps the result in the owner's
 * cachedInfo, so later calls reuse the first answer.
 */
package pellevan.saypromo.core

internal class EmulatorCheck(
    private val owner: EmulatorDetector,
) {
    fun load() : DetectionResult {
        if (owner.cachedInfo == null){
            val detectionSignature : String? = runCatching {
                EmulatorDetector.getBuildEmulatorHint() ?: EmulatorDetector.findQemuProperty() ?: owner.getSensorSignature()
            }.getOrNull()
            owner.cachedInfo = DetectionResult(
                signature = detectionSignature,
                isFlagged =  detectionSignature != null
            )
        }
        return owner.cachedInfo!!
    }
}
