package pellevan.saypromo.core

/** The template cache's storage and timer. */
interface Providers {
    fun storage(): TemplateStorage

    fun timeMeter(): Stopwatch
}
