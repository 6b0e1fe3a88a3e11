package pellevan.saypromo.core

import okhttp3.HttpUrl

/** The ad server's answer for one place (online) or one offline type. */
class AdResponse(
    /** False when the server has no ad to give (no fill). */
    val valid: Boolean,
    /** The server asks the SDK to stop requesting. */
    val stop: Boolean,
    val requestId: String?,
    val creativeId: String?,
    val campaign: Campaign,
    val template: TemplateInfo,
    val descriptor: CreativeDescriptor,
    /** The creative's video and picture file names inside its resources directory. */
    val video: String,
    val picture: String,
    /** Set by the server to bypass the template cache for this creative. */
    val ignoreTemplateCache: Boolean,
    val loadUrl: HttpUrl?,
    val displayUrl: HttpUrl?,
    val clickUrl: HttpUrl?,
    val closeUrl: HttpUrl?,
    val eventUrl: HttpUrl?,
    val impressionUrl: HttpUrl?,
) {
    /** The id that the show callbacks report. */
    val id: String get() = creativeId ?: ""

    val templateUrl: String get() = template.url.toString()

    val templateName: String get() = template.name
}

class Campaign(val id: String)

class TemplateInfo(val id: String, val name: String, val url: HttpUrl, val size: Long)

class CreativeDescriptor(val id: String, val url: HttpUrl, val size: Long)
