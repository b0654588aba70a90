/*
 * Decorates another ObserverInterface so changes reach it on the main thread. It adds int-id
 * overloads and a no-argument handleChange. clear releases the wrapped observer, after which
 * isEmpty reports true.
 */
package pribenix.reader.common.observer;

import android.os.Handler;
import android.os.Looper;

public class ObserverWrapper<T> implements ObserverInterface<T> {
    private ObserverInterface<T> observeInterface;

    public ObserverWrapper(ObserverInterface<T> observeInterface) {
        this.observeInterface = observeInterface;
    }

    /**
     * Delivers null as the changed value.
     */
    public void handleChange() {
        handleChange(null);
    }

    @Override
    public void handleChange(final T t) {
        // On the main thread, delivery is synchronous. From other threads it is posted, so it may
        // not have run when this returns; a clear() before it runs drops the change.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observeInterface.handleChange(t);
        } else {
            // A new Handler bound to the main looper is made for each posted change.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (observeInterface != null) {
                        observeInterface.handleChange(t);
                    }
                }
            });
        }
    }

    public void registerObserve(int id, ObsRunnable<T> runnable) {
        // The int is turned into its decimal string, so registerObserve(5, r) and
        // registerObserve("5", r) use the same slot.
        registerObserve(String.valueOf(id), runnable);
    }

    @Override
    public void registerObserve(String id, ObsRunnable<T> runnable) {
        observeInterface.registerObserve(id, runnable);
    }

    public void unregisterObserve(int id) {
        unregisterObserve(String.valueOf(id));
    }

    @Override
    public void unregisterObserve(String id) {
        observeInterface.unregisterObserve(id);
    }

    @Override
    public boolean isEmpty() {
        // A released wrapper counts as empty.
        return observeInterface == null || observeInterface.isEmpty();
    }

    @Override
    public void clear() {
        if (observeInterface != null) {
            // For an ItemObserver, this also removes it from ObserverFactory.
            observeInterface.clear();
        }
        observeInterface = null;
    }
}
