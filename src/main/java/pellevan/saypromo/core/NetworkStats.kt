package pellevan.saypromo.core

/** The device's network as the session report gives it, read from the network collector. */
data class NetworkStats(
    val type: ConnectionType,
    val transport: String?,
    val metered: Boolean,
    val vpn: Boolean,
    val dataSaver: Boolean,
    val proxy: String?,
)
