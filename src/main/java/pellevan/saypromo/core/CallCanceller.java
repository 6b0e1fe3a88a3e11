/*
 * Adapts an OkHttp Call into a Kotlin Function1 that cancels the call whenever it is invoked,
 * ignores its argument and returns Unit.
 */
package pellevan.saypromo.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

public final class CallCanceller implements Function1 {
    public final Call call;

    public CallCanceller(Call call2) {
        this.call = call2;
    }

    @Override
    public final Object invoke(Object obj) {
        this.call.cancel();
        return Unit.INSTANCE;
    }
}
