package pellevan.saypromo.core

/** The trimmed text, or null when it is null or blank (StringUtils.normalizeOrNull). */
internal fun String?.normalize(): String? = StringUtils.normalizeOrNull(this)
