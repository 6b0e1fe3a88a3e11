package pellevan.saypromo.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName

/** Added to every coroutine the SDK starts, so its failures never reach the host app. */
internal val coroutineExceptionHandler: CoroutineContext = CoroutineDefaults.errorHandler

internal val sdkCoroutineContext: CoroutineContext = CoroutineName("saypromo") + CoroutineDefaults.errorHandler
