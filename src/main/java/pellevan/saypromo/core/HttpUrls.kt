/*
 * Extension helpers on OkHttp's HttpUrl.Builder that put an empty string in place of null query
 * values, and that replace a query parameter found by its current value. parseUrl turns a string
 * into an HttpUrl and wraps any parse failure in SayPromoThrowable.Parse.
 */
@file:JvmName("HttpUrls")

package pellevan.saypromo.core

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.saypromo.SayPromoThrowable

@JvmName("addQueryParameter")
internal fun HttpUrl.Builder.addQueryParameterOrEmpty(
    name: String,
    value: String?
): HttpUrl.Builder = addQueryParameter(name, value ?: "")

internal fun HttpUrl.Builder.setQueryParameterOrEmpty(
    name: String,
    value: String?
): HttpUrl.Builder = setQueryParameter(name, value ?: "")

internal fun HttpUrl.Builder.setQueryParameterIfPresent(
    url: HttpUrl,
    oldValue: String,
    newValue: String?
): HttpUrl.Builder {
    if (null != newValue) {
        url.queryParameterNames.forEach { key ->
            when {
                // Only the first name that holds oldValue gets newValue, and setQueryParameter
                // replaces all values under that name.
                url.queryParameterValues(key).any { it == oldValue } -> return this.setQueryParameter(key, newValue)
                else -> Unit
            }
        }
    }
    return this
}


internal fun parseUrl(url: String): HttpUrl = runCatching { url.toHttpUrl() }
    .getOrElse {
        throw SayPromoThrowable.Parse("Failed to parse url: $url", it)
    }
