/*
 * Stores install data, a session counter and session checkpoints in one private SharedPreferences
 * file that opens lazily on first use. Each save method writes with apply, so the disk write is
 * asynchronous while a read made right after sees the in-memory value. A checkpoint is kept under
 * four keys built from a caller prefix, and loadSession rebuilds it, treating stored zeros as
 * absent.
 */
package pellevan.saypromo.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Persists counters and session checkpoints in the "pellevan.saypromo" preferences file.
 */
public final class PreferencesStore implements PreferencesOwner, ContextProvider3 {
    public final ContextProvider3 contextSource;
    public final Lazy<SharedPreferences> prefs;

    public PreferencesStore(SdkHub contextSource) {
        // Keeps a method reference rather than a context, so each call asks the hub for its
        // context again.
        this.contextSource = contextSource::getContext;
        this.prefs = LazyKt.lazy(() -> createPreferences(this));
    }

    public static final SharedPreferences createPreferences(PreferencesStore store) {
        return store.contextSource.getContext().getSharedPreferences("pellevan.saypromo", Context.MODE_PRIVATE);
    }

    public final void saveSessionCount(int count) {
        SharedPreferences.Editor editor = this.prefs.getValue().edit();
        editor.putInt("app_session_count", count);
        editor.apply();
    }

    public final void saveFirstAppVersion(String firstAppVersion) {
        SharedPreferences.Editor editor = this.prefs.getValue().edit();
        editor.putString("first_app_version", firstAppVersion);
        editor.apply();
    }

    public final void saveInstallId(String installId) {
        SharedPreferences.Editor editor = this.prefs.getValue().edit();
        editor.putString("install_id", installId);
        editor.apply();
    }

    public final void saveSession(String prefix, Checkpoint data) {
        SharedPreferences.Editor editor = this.prefs.getValue().edit();
        editor.putString(prefix + "_id", data.id);
        editor.putLong(prefix + "_start", data.start);
        String endKey = prefix + "_end";
        Long end = data.end;
        // A missing end or duration is written as 0, which loadSession reads back as no end.
        editor.putLong(endKey, end != null ? end.longValue() : 0);
        String durationKey = prefix + "_duration";
        Long durationMs = data.duration;
        editor.putLong(durationKey, durationMs != null ? durationMs.longValue() : 0);
        editor.apply();
    }

    public final Checkpoint loadSession(String prefix) {
        String id = StringUtils.normalizeOrNull(this.prefs.getValue().getString(prefix + "_id", null));
        if (id == null) {
            return null;
        }
        long start = this.prefs.getValue().getLong(prefix + "_start", 0);
        // A checkpoint needs both a usable id and a positive start; otherwise null is returned.
        if (start <= 0) {
            return null;
        }
        long end = this.prefs.getValue().getLong(prefix + "_end", 0);
        if (end <= 0) {
            end = 0;
        }
        // Example: a stored end of 0 or -5 yields a null end and so a null duration, even if a
        // duration key exists.
        Long endOrNull = end == 0 ? null : Long.valueOf(end);
        // the duration is only read back for a session that has ended
        Long durationMs = endOrNull != null ? Long.valueOf(this.prefs.getValue().getLong(prefix + "_duration", 0)) : null;
        return new Checkpoint(id, start, endOrNull, durationMs);
    }

    @Override
    public final Context getContext() {
        return this.contextSource.getContext();
    }
}
