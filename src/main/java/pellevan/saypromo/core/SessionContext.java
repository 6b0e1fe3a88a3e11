/*
 * Bundles a session's settings, scope, clock, ad services and preferences for code that runs
 * within it.
 */
package pellevan.saypromo.core;

import kotlinx.coroutines.CoroutineScope;

public interface SessionContext {

    SessionSettings getSettings();

    CoroutineScope getScope();

    Clock getClock();

    AdServices getServices();

    PreferencesOwner getPreferences();
}
