@file:JvmName("JavaDurations")

package pellevan.saypromo.core

import kotlin.time.Duration

// Java sees kotlin.time.Duration as its raw long and cannot call its mangled members; these give
// Java code the few Duration operations it uses.

@JvmName("compare")
fun compareDurations(a: Duration, b: Duration): Int = a.compareTo(b)

@JvmName("minus")
fun minusDurations(a: Duration, b: Duration): Duration = a - b

@JvmName("zero")
fun zeroDuration(): Duration = Duration.ZERO

@JvmName("inWholeMilliseconds")
fun durationInWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds
