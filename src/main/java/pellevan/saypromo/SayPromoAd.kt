package pellevan.saypromo

import android.app.Activity

/**
 * One ad of a place: load it, show it once, then destroy it.
 */
interface SayPromoAd {
    fun load(callback: SayPromoAdLoadCallback): SayPromoAdLoadResult

    fun show(activity: Activity, callback: SayPromoAdShowCallback): SayPromoAdShowResult

    fun destroy()
}
