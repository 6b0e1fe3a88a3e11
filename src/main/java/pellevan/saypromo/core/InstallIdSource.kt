package pellevan.saypromo.core

/** Where the install id is kept: the SDK's preferences, and the clock beside them. */
interface InstallIdSource {
    val clock: Clock

    val storage: PreferencesOwner
}
