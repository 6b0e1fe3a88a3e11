/*
 * Reads the advertising id from the HMS identifier service and wraps it in an AdvertisingId. It
 * returns null when the service reports no id available, when it returns no info, or when the id
 * is blank.
 */
package pellevan.saypromo.platform.oaid

import android.content.Context
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import pellevan.saypromo.core.AdvertisingId
import pellevan.saypromo.core.nullIfBlank

internal class HmsAdvertisingIdClient(private val context: Context) {
    fun getAdvertisingId(): AdvertisingId? =
        if (AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            info?.let {
                val id = it.id.nullIfBlank()
                // A blank id yields null rather than an AdvertisingId.
                if (id != null) {
                    AdvertisingId(
                        id,
                        it.isLimitAdTrackingEnabled || id == "00000000-0000-0000-0000-000000000000"
                    )
                } else {
                    null
                }
            }
        } else {
            null
        }
}
