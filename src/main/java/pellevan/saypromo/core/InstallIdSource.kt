package pellevan.saypromo.core

/** Where the install id is kept: the SDK's preferences, and the clock beside them. */
internal interface InstallIdSource {
    val clock: Clock

    val storage: PreferencesOwner
}
