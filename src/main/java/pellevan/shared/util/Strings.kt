package pellevan.shared.util

/**
 * The string without surrounding whitespace, or null when it is null or blank.
 */
val String?.trimOrNullIfBlank: String?
    get() = this?.trim()?.ifEmpty { null }
