package pellevan.saypromo.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Parcel
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The advertising id as Google Play services' advertising id service gives it, and whether the
 * user limits ad tracking.
 */
class AdvertisingId(val id: String?, val isLimited: Boolean) {
    override fun toString(): String = "AdvertisingId(id=$id, isLimited=$isLimited)"
}

/**
 * Looks the advertising id up once and keeps the outcome: the ad and debug-event URLs read
 * [advertisingId] without waiting; the session report and sdk_init event wait for
 * [getAdvertisingId].
 */
class CacheStore(private val locator: ServiceLocator) {
    /**
     * The outcome of the lookup, null until it has run. A lookup that found no id (no Play
     * services, no answer) is kept too, with a null id, so it is not repeated.
     */
    @JvmField
    @Volatile
    var advertisingId: AdvertisingId? = null

    private val mutex = Mutex()

    /** The advertising id, looked up on the IO dispatcher on the first call. */
    suspend fun loadInfo(): AdvertisingId =
        advertisingId ?: mutex.withLock {
            advertisingId ?: withContext(locator.getDispatchers().ioDispatcher.value) { readAdvertisingId() }
                .also { advertisingId = it }
        }

    suspend fun getAdvertisingId(): String? = loadInfo().id

    /**
     * Binds Play services' advertising id service and asks it for the id and the limit flag. No
     * Play services, a refused binding or no answer within the wait gives a null id.
     */
    private suspend fun readAdvertisingId(): AdvertisingId {
        val context = locator.context.applicationContext ?: locator.context
        try {
            context.packageManager.getPackageInfo(GMS_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return AdvertisingId(null, false)
        }
        val binder = CompletableDeferred<IBinder?>()
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                binder.complete(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                binder.complete(null)
            }
        }
        val intent = Intent(SERVICE_ACTION).setPackage(GMS_PACKAGE)
        val bound = runCatching { context.bindService(intent, connection, Context.BIND_AUTO_CREATE) }.getOrDefault(false)
        if (!bound) return AdvertisingId(null, false)
        return try {
            val service = withTimeoutOrNull(BIND_WAIT) { binder.await() } ?: return AdvertisingId(null, false)
            val id = transact(service, GET_ID) { it.readString() }.nullIfBlank()
            val limited = transact(service, IS_LIMITED) { it.readInt() != 0 }
            // The system hands out the all-zero id while the user limits ad tracking.
            AdvertisingId(id, limited || id == ZERO_ID)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AdvertisingId(null, false)
        } finally {
            runCatching { context.unbindService(connection) }
        }
    }

    private fun <T> transact(service: IBinder, code: Int, read: (Parcel) -> T): T {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR)
            if (code == IS_LIMITED) data.writeInt(1)
            service.transact(code, data, reply, 0)
            reply.readException()
            return read(reply)
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    private companion object {
        const val GMS_PACKAGE = "com.google.android.gms"
        const val SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START"
        const val SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
        const val GET_ID = 1
        const val IS_LIMITED = 2
        const val ZERO_ID = "00000000-0000-0000-0000-000000000000"
        val BIND_WAIT = 5.seconds
    }
}
