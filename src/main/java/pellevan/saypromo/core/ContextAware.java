package pellevan.saypromo.core;

import android.content.Context;

/**
 * Провайдер контекста — например, ServiceLocator.
 */
public interface ContextAware {
    /**
     * ServiceLocator implements this by returning the context it was constructed with.
     */
    Context getContext();
}
