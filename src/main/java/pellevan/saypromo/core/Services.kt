package pellevan.saypromo.core

/** The template cache's downloader and event log. */
interface Services {
    fun httpDownloader(): HttpClient

    fun eventLogger(): DebugEventReporter
}
