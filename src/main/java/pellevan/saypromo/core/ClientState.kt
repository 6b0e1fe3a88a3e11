package pellevan.saypromo.core

import okhttp3.HttpUrl

/**
 * The queue of URLs (debug events and tracking URLs) waiting to be sent. Writers and the sender
 * lock this instance.
 */
class ClientState {
    @JvmField
    val requests: MutableList<HttpUrl> = ArrayList()
}
