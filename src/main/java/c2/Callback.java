/*
 * One-method callback that hands a single result of type T to its receiver.
 */
package c2;

public interface Callback<T> {
    void onResult(T result);
}
