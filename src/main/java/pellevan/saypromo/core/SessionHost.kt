package pellevan.saypromo.core

import kotlinx.coroutines.CoroutineScope

/** What the session timer runs on and stores into. */
interface SessionHost {
    val scope: CoroutineScope

    val dispatchers: CoroutineDispatchers

    val preferences: PreferencesStore

    /** The host app's version, kept as the first app version by the install's first session. */
    val appVersion: String
}
