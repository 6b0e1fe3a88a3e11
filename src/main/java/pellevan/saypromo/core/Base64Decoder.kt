package pellevan.saypromo.core

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okio.ByteString
import okio.ByteString.Companion.decodeBase64

class Base64Decoder {
    suspend fun decodeBase64(encoded: String): String {
        // Throws CancellationException if the calling coroutine was cancelled, so no decoding
        // happens.
        currentCoroutineContext().ensureActive()
        // Input that is not valid Base64 decodes to an empty string
        return (encoded.decodeBase64() ?: ByteString.EMPTY).utf8()
    }
}
