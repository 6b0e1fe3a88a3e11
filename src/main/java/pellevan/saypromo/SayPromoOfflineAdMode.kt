package pellevan.saypromo

/** The kind of offline creative: Simple has no buttons, Interactive has them. */
enum class SayPromoOfflineAdMode {
    Simple,
    Interactive,
}
