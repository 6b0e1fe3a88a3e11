/*
 * Declares seven accessors, each returning one component, among them the CoroutineDispatchers
 * holder.
 */
package pellevan.saypromo.core;

public interface ServiceLocator3 
{
	SessionStore getSessionStore();
	Gateway getNetworkInfo();
	SessionInfoCollector getEventTracker();
	AdContext getAdContext();
	SpeedTracker getLogger();
	CacheStore getAdvertisingInfo();
	CoroutineDispatchers getStorage();
}
