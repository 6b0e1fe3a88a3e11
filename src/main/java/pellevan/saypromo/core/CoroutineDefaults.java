/*
 * Shared coroutine context elements: an exception handler that drops every exception, and the
 * NonCancellable singleton.
 */
package pellevan.saypromo.core;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.NonCancellable;

public abstract class CoroutineDefaults {
    public static final SilentExceptionHandler errorHandler = new SilentExceptionHandler(CoroutineExceptionHandler.Key);
    public static final NonCancellable nonCancellable = NonCancellable.INSTANCE;
}
