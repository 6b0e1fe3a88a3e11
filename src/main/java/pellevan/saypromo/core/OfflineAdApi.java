/*
 * Merges the web-event sink and the SayPromoOfflineAd interface into one type without adding
 * members.
 */
package pellevan.saypromo.core;

import pellevan.saypromo.SayPromoOfflineAd;

public interface OfflineAdApi extends WebEventSink, SayPromoOfflineAd {
}
