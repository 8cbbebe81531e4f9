// Stand-in for Play services tasks (not served here): the Task `i_2`, here always already complete.
// `j(type)` gives the result or throws the held exception; `b(listener)` tells a complete listener,
// posted on the main looper.
package e.i.b.b.f;

import android.os.Handler;
import android.os.Looper;

public class i_2<T> {
    private final T result;
    private final Exception exception;

    private i_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> i_2<T> forResult(T result) {
        return new i_2<>(result, null);
    }

    public static <T> i_2<T> forException(Exception exception) {
        return new i_2<>(null, exception);
    }

    public <X extends Throwable> T j(Class<X> type) throws X {
        if (exception == null) {
            return result;
        }
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        throw new RuntimeException(exception);
    }

    public i_2<T> b(d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
