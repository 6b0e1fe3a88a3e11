/*
 * Buffers JsonReport objects and uploads them in batches through the registry's server. This
 * happens every 5000 ms once init has started the repeating handler task, or whenever flush is
 * called directly.
 */
package by.pellevan.med.log;

import by.pellevan.med.LogLevel;
import by.pellevan.med.common.Registry;

import java.util.ArrayList;

public final class JsonReporter {
    private static final int FLUSH_INTERVAL = 5000;

    private final Registry _registry;
    private final ArrayList<JsonReport> _reports = new ArrayList<>();
    /**
     * Posts itself again after each flush, so the interval runs from the end of one flush to the
     * next.
     */
    private final Runnable _flushRoutine = new Runnable() {
        @Override
        public void run() {
            flush();
            _registry.handler.postDelayed(this, FLUSH_INTERVAL);
        }
    };

    public JsonReporter(Registry registry) {
        _registry = registry;
    }

    public void add(JsonReport report) {
        _reports.add(report);
    }

    public void flush() {
        if (_reports.isEmpty())
            return;
        // The batch is copied and the queue cleared before sending, so reports added during the
        // send wait for the next flush. A batch whose send throws is only logged and is not put
        // back on the queue.
        ArrayList<JsonReport> reportsToUpload = new ArrayList<>(_reports);
        _reports.clear();
        try {
            _registry.server.sendReports(reportsToUpload);
        } catch (Exception e) {
            ConsoleLog.log(LogLevel.Error, "", e);
        }
    }

    public void init() {
        _registry.handler.postDelayed(_flushRoutine, FLUSH_INTERVAL);
    }
}
