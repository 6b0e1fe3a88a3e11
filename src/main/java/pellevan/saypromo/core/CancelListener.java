/*
 * Turns cancellation of a Play services task into a failed resume of a waiting coroutine, so the
 * suspended caller gets an IllegalStateException.
 */
package pellevan.saypromo.core;

import com.google.android.gms.tasks.OnCanceledListener;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class CancelListener implements OnCanceledListener {
    public final CancellableContinuationImpl continuation;

    public CancelListener(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onCanceled() {
        CancellableContinuationImpl continuation = this.continuation;
        // createFailure wraps the exception so that resumeWith delivers it as a thrown error
        // rather than as a value.
        continuation.resumeWith(ResultKt.createFailure(new IllegalStateException("App set id task was canceled")));
    }
}
