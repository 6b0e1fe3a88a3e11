package pellevan.saypromo.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal object Timeouts {
    /** How long a load may take before the callback hears Timeout. */
    val loadTimeout: Duration = 30.seconds
}
