/*
 * Immutable network-connection description: carrier, types, cost and constraint flags, proxy, and
 * SIM codes.
 */
package pellevan.saypromo.core

internal data class Connection(
    val carrier: String,
    val type: String,
    val openRtbType: ConnectionType,
    val constrained: Boolean,
    val expensive: Boolean,
    val httpProxy: String,
    val mcc: String,
    val mnc: String,
    val simCountryCode: String,
)
