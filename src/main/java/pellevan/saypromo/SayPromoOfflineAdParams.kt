package pellevan.saypromo

/** What an offline ad shows: a stored creative of this mode. */
class SayPromoOfflineAdParams(val mode: SayPromoOfflineAdMode)
