package pellevan.saypromo.core

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Source
import okio.buffer
import pellevan.saypromo.SayPromoThrowable

/**
 * The SDK's HTTP client. Failures come out as SayPromoThrowable: NoInternet when no connection
 * could be made, Server for an error status, IoServer when the body breaks off.
 *
 * The servers that the code names sit on *.example hosts; the setting "saypromo.server" (a JVM
 * system property, or the SAYPROMO_SERVER environment variable), e.g. http://127.0.0.1:8765, points
 * all of them at that server. Unset, the hosts are used as written.
 */
class HttpClient(private val network: AppComponents? = null, private val logger: SpeedTracker? = null) {
    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ServerOverride)
        // Each call's DNS, connect and TLS times go to the speed tracker.
        .apply { network?.let { n -> eventListenerFactory { CallTimingListener(n.clock, n.marker) } } }
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    suspend fun fetchText(url: HttpUrl): String = withContext(Dispatchers.IO) {
        call(Request.Builder().url(url).build()).use { response -> readBody(url) { response.body!!.string() } }
    }

    /** Downloads a whole body; logBody only says the body is the payload of interest. */
    suspend fun download(url: HttpUrl, logBody: Boolean): ByteArray = withContext(Dispatchers.IO) {
        call(Request.Builder().url(url).build()).use { response ->
            readBody(url) { track(url, response.body!!.source()).buffer().use { it.readByteArray() } }
        }
    }

    /** Opens the body as a stream; with noCache the HTTP cache is bypassed. The caller closes it. */
    fun openStream(url: HttpUrl, noCache: Boolean): Source {
        val builder = Request.Builder().url(url)
        if (noCache) builder.header("Cache-Control", "no-cache")
        return track(url, call(builder.build()).body!!.source())
    }

    /** With a speed tracker, the bytes and time of the transfer are reported to it on close. */
    private fun track(url: HttpUrl, source: Source): Source =
        if (network != null && logger != null) ProgressTrackingSource(source, url, network.clock, logger) else source

    /** Posts a JSON body and discards the answer. */
    suspend fun postJson(url: HttpUrl, json: String) = withContext(Dispatchers.IO) {
        call(Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build()).close()
    }

    /** Sends a GET and discards the answer, as tracking URLs need. */
    suspend fun ping(url: HttpUrl) = withContext(Dispatchers.IO) {
        call(Request.Builder().url(url).build()).close()
    }

    private fun call(request: Request): Response {
        val response = try {
            client.newCall(request).execute()
        } catch (e: UnknownHostException) {
            throw SayPromoThrowable.NoInternet("No connection to ${request.url.host}", e)
        } catch (e: ConnectException) {
            throw SayPromoThrowable.NoInternet("No connection to ${request.url.host}", e)
        } catch (e: NoRouteToHostException) {
            throw SayPromoThrowable.NoInternet("No connection to ${request.url.host}", e)
        } catch (e: IOException) {
            throw SayPromoThrowable.IoServer("Request to ${request.url} failed", e)
        }
        if (!response.isSuccessful) {
            response.close()
            throw SayPromoThrowable.Server("HTTP ${response.code} from ${request.url}")
        }
        return response
    }

    private inline fun <T> readBody(url: HttpUrl, read: () -> T): T = try {
        read()
    } catch (e: IOException) {
        throw SayPromoThrowable.IoServer("Reading $url failed", e)
    }

    /** Rewrites the *.example hosts to the server that the setting names. */
    object ServerOverride : Interceptor {
        val server: HttpUrl?
            get() = (System.getProperty("saypromo.server") ?: System.getenv("SAYPROMO_SERVER"))
                ?.takeIf { it.isNotBlank() }?.toHttpUrl()

        fun rewrite(url: HttpUrl): HttpUrl {
            val target = server ?: return url
            if (!url.host.endsWith(".example")) return url
            return url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            return chain.proceed(request.newBuilder().url(rewrite(request.url)).build())
        }
    }
}
