package configuration;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

/** Collects the encoders an encoder builds with. T is the registry itself, so calls chain. */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    /** Registers an encoder that writes a value of the type as an object with fields. */
    @NonNull
    <U> T registerEncoder(@NonNull Class<U> type, @NonNull ObjectEncoder<? super U> encoder);

    /** Registers an encoder that writes a value of the type as one single value. */
    @NonNull
    <U> T registerValueEncoder(@NonNull Class<U> type, @NonNull ValueEncoder<? super U> encoder);
}
