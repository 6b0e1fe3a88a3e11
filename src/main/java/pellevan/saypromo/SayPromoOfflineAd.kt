package pellevan.saypromo

import android.app.Activity

/**
 * An ad shown from a creative that a sync stored on the device. show reports as the online ad's
 * show does: NotLoadedYet while no creative of its mode is stored.
 */
interface SayPromoOfflineAd {
    fun show(activity: Activity, callback: SayPromoAdShowCallback): SayPromoAdShowResult
}
