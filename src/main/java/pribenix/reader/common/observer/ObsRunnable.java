/*
 * Callback that receives the value passed to an observer's handleChange.
 */
package pribenix.reader.common.observer;

public interface ObsRunnable<T> {
    void run(T obj);
}
