/*
 * Lifecycle for a sink of raw frames: start, then writeInput repeatedly, then stop.
 */
package app.media.codec;

import android.system.ErrnoException;

import java.io.IOException;

import androidx.annotation.NonNull;

public interface FrameSink {

    void start();

    void writeInput(@NonNull byte[] buffer) throws ErrnoException, IOException;

    void stop() throws InterruptedException;
}
