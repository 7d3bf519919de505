/*
 * One-method callback that hands a single result of type T to its receiver.
 */
package callback;

public interface Callback<T> {
    void onResult(T result);
}
