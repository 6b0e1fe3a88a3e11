package io.presage.interstitial.optinvideo

import android.content.Context

import com.ogury.ed.OguryAdClickCallback
import com.ogury.ed.internal.p1
import com.ogury.ed.internal.q
import com.ogury.ed.internal.t3
import com.ogury.ed.internal.v3

import io.presage.common.AdConfig
import io.presage.interstitial.ui.b

@Deprecated("PresageOptinVideo is deprecated")
class PresageOptinVideo(
    private val adController: t3
) {

    constructor(context: Context, adConfig: AdConfig) :
        this(t3(context, adConfig, q.OPTIN_VIDEO))

    /**
     * Loads the ad
     */
    fun load() {
        adController.a()
    }

    /**
     * The user id is not used
     */
    fun setUserId(userId: String) {}

    fun setOptinVideoCallback(optinVideoCallback: PresageOptinVideoCallback?) {
        // The wrapper takes over the current click callback and becomes the holder's active listener
        val listener = if (optinVideoCallback == null) {
            // A null callback clears the listener, but the adapter below is still created with
            // null.
            null
        } else {
            v3(optinVideoCallback).also {
                // Copy the click callback already stored in the holder, so one set before this
                // call still reaches the new wrapper.
                it.b = callbackHolder.b
                callbackHolder.a = it
            }
        }
        adController.a(listener)
        adController.i = OptinVideoCallbackAdapter(optinVideoCallback)
    }

    /**
     * Displays the loaded Ad
     */
    fun show() {
        val interstitialUi: b = b.a
        adController.b()
    }

    fun isLoaded(): Boolean {
        // Reports false until the controller has an ad object to ask.
        return adController.e?.o ?: false
    }

    /**
     * Sets the callback notified when the ad is clicked
     */
    fun setOnAdClickedCallback(clickCallback: OguryAdClickCallback?) {
        with(callbackHolder) {
            // Update the active wrapper now and keep the value in the holder, so wrappers created
            // later also receive it.
            a?.b = clickCallback
            b = clickCallback
        }
    }

    private val callbackHolder = p1()
}
