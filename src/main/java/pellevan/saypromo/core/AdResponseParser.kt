/*
 * Turns the ad server's JSON text into an AdResponse. parse decodes the payload and reads valid
 * and stop. For a no fill it returns a placeholder response with empty ids and a fixed localhost
 * URL. Otherwise it reads the template, resource, campaign and urls objects, and any failure on
 * the way is rethrown as SayPromoThrowable.Parse naming the record's place.
 */
package pellevan.saypromo.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import pellevan.saypromo.SayPromoThrowable

/**
 * Reads the ad server's JSON answer. A missing or false "valid" is a no fill; a valid answer
 * without its template or resource, or any malformed JSON, is a Parse error.
 */
class AdResponseParser {
    fun parse(record: AdRecord, payload: String): AdResponse {
        val json = try {
            JsonParser.parseString(payload).asJsonObject
        } catch (e: Exception) {
            throw SayPromoThrowable.Parse("Failed to parse ad response for ${record.placement}", e)
        }
        // Absent or JSON null fields read as false, so a payload of {} gives valid=false and
        // stop=false.
        val valid = json.bool("valid")
        val stop = json.bool("stop")
        // The stop flag and requestId are kept even in a no fill answer.
        if (!valid) {
            return AdResponse(
                false, stop, json.text("requestId"), null, Campaign(""),
                TemplateInfo("", "", EMPTY_URL, 0), CreativeDescriptor("", EMPTY_URL, 0), "", "",
                false, null, null, null, null, null, null,
            )
        }
        try {
            // getAsJsonObject gives null when a key is absent. The text calls on a null template
            // or resource then throw a NullPointerException, which the catch below turns into
            // Parse.
            val template = json.getAsJsonObject("template")
            val resource = json.getAsJsonObject("resource")
            // A missing urls object becomes an empty one, so every URL field below comes out null.
            val urls = json.getAsJsonObject("urls") ?: JsonObject()
            return AdResponse(
                valid = true,
                stop = stop,
                requestId = json.text("requestId"),
                creativeId = json.text("creativeId"),
                campaign = Campaign(json.getAsJsonObject("campaign")?.text("id") ?: ""),
                template = TemplateInfo(
                    template.text("id")!!,
                    template.text("name") ?: "",
                    parseUrl(template.text("url")!!),
                    template.get("size")?.asLong ?: 0,
                ),
                descriptor = CreativeDescriptor(
                    resource.text("id") ?: "",
                    parseUrl(resource.text("url")!!),
                    resource.get("size")?.asLong ?: 0,
                ),
                video = json.text("video") ?: "",
                picture = json.text("picture") ?: "",
                ignoreTemplateCache = json.bool("ignoreTemplateCache"),
                loadUrl = urls.text("load")?.let(::parseUrl),
                displayUrl = urls.text("display")?.let(::parseUrl),
                clickUrl = urls.text("click")?.let(::parseUrl),
                closeUrl = urls.text("close")?.let(::parseUrl),
                eventUrl = urls.text("event")?.let(::parseUrl),
                impressionUrl = urls.text("impression")?.let(::parseUrl),
            )
        } catch (e: SayPromoThrowable) {
            // A SayPromoThrowable thrown inside the block is rethrown unchanged rather than
            // wrapped again.
            throw e
        } catch (e: Exception) {
            throw SayPromoThrowable.Parse("Incomplete ad response for ${record.placement}", e)
        }
    }

    /**
     * asString throws for an object or array value, and inside parse that surfaces as a Parse
     * error.
     */
    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

    private companion object {
        /**
         * A fixed placeholder URL for the template and resource of a no fill response.
         */
        val EMPTY_URL = parseUrl("http://localhost/")
    }
}
