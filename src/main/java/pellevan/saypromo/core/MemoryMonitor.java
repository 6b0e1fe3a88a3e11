/*
 * Reports device RAM figures together with the last memory-trim level the app received.
 * memorySnapshot queries ActivityManager.MemoryInfo afresh on each call. onTrimMemory only records
 * a level after registerCallbacks has attached this object to the application context. The trim
 * level lives in a volatile field, so a snapshot taken on another thread sees the latest level.
 */
package pellevan.saypromo.core;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class MemoryMonitor implements MemoryStatsProvider, Loggable, ComponentCallbacks2 {
    public final Loggable contextSource;
    public final AtomicBoolean registered;
    /**
     * Null until the first trim callback; each later callback overwrites it, so only the most
     * recent level is kept.
     */
    public volatile Integer trimLevel;

    public MemoryMonitor(ServiceLocator contextSource) {
        this.contextSource = contextSource;
        this.registered = new AtomicBoolean(false);
    }

    public final RamInfo memorySnapshot() {
        Object systemService = this.contextSource.getContext().getSystemService("activity");
        ActivityManager manager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without an ActivityManager, the MemoryInfo keeps its zero and false field defaults, and
        // the snapshot reports those.
        if (manager != null) manager.getMemoryInfo(info);
        return new RamInfo(info.availMem, info.lowMemory, info.threshold, info.totalMem, this.trimLevel);
    }

    @Override
    public final void onTrimMemory(int level) {
        this.trimLevel = Integer.valueOf(level);
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onConfigurationChanged(Configuration cfg) {
    }

    @Override
    public final Context getContext() {
        return this.contextSource.getContext();
    }

    public final void registerCallbacks() {
        // The flag flips before the attempt, so only the first call tries to register, and a
        // registration that throws is never retried.
        if (!this.registered.compareAndSet(false, true)) {
            return;
        }
        try {
            // Registering on the application context ties the callbacks to the process rather than
            // to a short-lived component.
            this.contextSource.getContext().getApplicationContext().registerComponentCallbacks(this);
        } catch (Throwable th) {
        }
    }
}
