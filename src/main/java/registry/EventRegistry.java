/*
 * Declares how a Callback for ImageResult values is registered with a Context and an Executor, and
 * how it is removed again.
 */
package registry;

import android.content.Context;

import androidx.annotation.RestrictTo;

import c2.Callback;

import h9.ImageResult;

import java.util.concurrent.Executor;

import androidx.annotation.NonNull;

public interface EventRegistry {

    void register(@NonNull Context context, @NonNull Executor executor, @NonNull Callback<ImageResult> callback);

    void unregister(@NonNull Callback<ImageResult> callback);


    /**
     * Defaults to false unless an implementation overrides it; RestrictTo limits callers to the
     * library scope.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    default boolean isEnabled() {
        return false;
    }

}
