package pellevan.saypromo.core

import android.content.Context
import android.content.Intent
import pellevan.saypromo.activity.SayPromoAdActivityLocked

/** Builds the intent that opens the ad screen on the session SessionGate holds. */
internal object AdActivityFactory {
    @JvmStatic
    fun createIntent(context: Context): Intent = Intent(context, SayPromoAdActivityLocked::class.java)
}
