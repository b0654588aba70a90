/*
 * Contract for an observer: deliver a change, register or unregister callbacks by id, check
 * emptiness, clear.
 */
package pribenix.reader.common.observer;

public interface ObserverInterface<T> {
    void handleChange(T obj);

    void registerObserve(String id, ObsRunnable<T> runnable);

    void unregisterObserve(String id);

    boolean isEmpty();

    void clear();
}
