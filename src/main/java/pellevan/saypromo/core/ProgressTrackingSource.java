/*
 * Wraps an Okio source to count the bytes read for one URL and time the transfer. Timing runs from
 * the read that delivers the first data to the last read that returns data. When the source is
 * closed, it reports the URL, the total bytes and the elapsed milliseconds to the speed tracker
 * once.
 */
package pellevan.saypromo.core;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.HttpUrl;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressTrackingSource extends ForwardingSource {

    public final HttpUrl url;
    public final Clock clock;
    public final SpeedTracker logger;

    public long bytesRead;
    public long startTime;
    public long endTime;
    public boolean reported;

    public ProgressTrackingSource(Source source, HttpUrl url, Clock clock, SpeedTracker logger) {
        super(source);
        this.url = url;
        this.clock = clock;
        this.logger = logger;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            // Reporting sits in finally, so it happens even when closing the wrapped source
            // throws. The flag stops a second close from reporting again.
            if (!reported) {
                reported = true;
                ((NetworkSpeedTracker) logger).recordTransfer(url, bytesRead, endTime - startTime);
            }
        }
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // The start is reset on each read until data arrives, so waiting on empty reads before the
        // first byte is not timed.
        if (bytesRead == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        long bytes = super.read(sink, byteCount);
        // A return of -1 at end of stream, or 0, adds nothing and leaves endTime at the last
        // productive read.
        if (bytes > 0) {
            bytesRead += bytes;
            endTime = SystemClock.elapsedRealtime();
        }
        return bytes;
    }
}
