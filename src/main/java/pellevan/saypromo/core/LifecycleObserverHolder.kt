package pellevan.saypromo.core

import androidx.lifecycle.DefaultLifecycleObserver
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the observer that SayPromoImpl puts on the process lifecycle (the session timer); started
 * lets only the first SDK instance register it.
 */
internal class LifecycleObserverHolder(
    val dependencies: ScopedServices,
    val lifecycleObserver: DefaultLifecycleObserver,
) {
    val started = AtomicBoolean(false)
}
