package pellevan.saypromo.core

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import java.util.UUID

class InstallIdProvider(private val delegate: SdkHub) : InstallIdSource {
    /**
     * Guards the first load so concurrent callers get one id; the cached value is checked again
     * under the lock before storage is read or a new id made.
     */
    private val mutex = Mutex()
    private var installId: String? = null

    override val clock: Clock get() = delegate.locator.getClock()
    override val storage: PreferencesOwner get() = delegate.preferencesStore

    // Returns the cached id, else the stored one, else a newly generated and saved one.
    suspend fun getInstallId(): String =
        installId ?: mutex.withLock {
            (installId
                ?: (storage as PreferencesStore).prefs.value.getString("install_id", null).nullIfBlank()
                ?: getNewInstallId())
                .also { installId = it }
        }

    /**
     * Storage must be a PreferencesStore, or the cast throws.
     */
    private fun getNewInstallId() =
        UUID.randomUUID().toString()
            .uppercase(Locale.US)
            .also { (storage as PreferencesStore).saveInstallId(it) }
}
