/*
 * Holds the main, default and IO coroutine dispatchers behind kotlin Lazy wrappers. Each wrapper
 * resolves its dispatcher through a static getter on first access to its value and reuses that
 * result afterwards.
 */
package pellevan.saypromo.core;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class CoroutineDispatchers 
{
    public final Lazy<MainCoroutineDispatcher> mainDispatcher;
    public final Lazy<CoroutineDispatcher> defaultDispatcher;
    public final Lazy<CoroutineDispatcher> ioDispatcher;

	public static final CoroutineDispatcher getDefaultDispatcher() 
	{
        return Dispatchers.getDefault();
    }

    public static final MainCoroutineDispatcher getMainDispatcher() 
	{
        // The immediate variant runs work in place when the caller is already on the main thread,
        // instead of posting it to the main queue again.
        return Dispatchers.getMain().getImmediate();
    }

    public static final CoroutineDispatcher getIoDispatcher() 
	{
        return Dispatchers.getIO();
    }

	public CoroutineDispatchers() 
	{
		super();
		this.mainDispatcher = LazyKt.lazy(CoroutineDispatchers::getMainDispatcher);
		this.defaultDispatcher = LazyKt.lazy(CoroutineDispatchers::getDefaultDispatcher);
		this.ioDispatcher = LazyKt.lazy(CoroutineDispatchers::getIoDispatcher);
	}
}
