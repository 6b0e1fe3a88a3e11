package pellevan.saypromo.core

/**
 * Formats a failure for events and error messages as "ClassName: message".
 */
internal object ErrorFormatter {
    fun format(throwable: Throwable): String = "${throwable.javaClass.simpleName}: ${throwable.message}"
}

internal fun Throwable.format(): String = ErrorFormatter.format(this)

internal fun Throwable.rethrow(): Nothing = throw this

internal fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this
