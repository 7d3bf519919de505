package configuration;

import androidx.annotation.NonNull;

/** Registers a set of encoders on a registry in one call. */
public interface EncoderConfigurator {
    void configure(@NonNull EncoderRegistry<?> registry);
}
