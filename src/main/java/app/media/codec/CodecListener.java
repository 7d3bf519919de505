/*
 * Receives encoded output bytes, or an error, from a codec sink.
 */
package app.media.codec;

import androidx.annotation.NonNull;

public interface CodecListener {

    void onOutput(@NonNull byte[] data);

    void onError(@NonNull Exception e);
}
