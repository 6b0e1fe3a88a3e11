package pellevan.saypromo.core

/** What one request's connection showed: its phase timings. */
interface NetworkResult
