/*
 * Lets a value encoder write exactly one string, number, boolean or byte value for the field most
 * recently set by reset. Each add forwards the value to the shared ProtobufWriter together with
 * that field and the inline flag. reset must run before each value, because a second add without
 * it throws EncodingException.
 */
package app.encoding.proto;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

public class ProtoValueEncoderContext implements ValueEncoderContext {
  public final ProtobufWriter protoWriter;
  /**
   * True once a value has been added since the last reset.
   */
  public boolean hasValue = false;
  public FieldDescriptor fieldDescriptor;
  public boolean inline = false;

  public ProtoValueEncoderContext(ProtobufWriter protoWriter) {
    this.protoWriter = protoWriter;
  }

  /**
   * Checks and sets the flag in one step, so the first add passes and any later add throws.
   */
  public final void checkNotYetEncoded() {
    if (hasValue) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    hasValue = true;
  }

  /** Prepares the context for encoding a single value of the given field. */
  public void reset(FieldDescriptor fieldDescriptor, boolean inline) {
    // Clearing the flag lets the same context be reused for the next field.
    hasValue = false;
    this.fieldDescriptor = fieldDescriptor;
    this.inline = inline;
  }

  @NonNull
  @Override
  public ValueEncoderContext add(@Nullable String value) throws IOException {
    checkNotYetEncoded();
    // Passes along the inline flag exactly as reset stored it.
    protoWriter.add(fieldDescriptor, value, inline);
    return this;
  }

  @NonNull
  @Override
  public ValueEncoderContext add(double value) throws IOException {
    checkNotYetEncoded();
    protoWriter.add(fieldDescriptor, value, inline);
    return this;
  }

  @NonNull
  @Override
  public ValueEncoderContext add(float value) throws IOException {
    checkNotYetEncoded();
    protoWriter.add(fieldDescriptor, value, inline);
    return this;
  }

  @NonNull
  @Override
  public ValueEncoderContext add(int value) throws IOException {
    checkNotYetEncoded();
    protoWriter.add(fieldDescriptor, value, inline);
    return this;
  }

  @NonNull
  @Override
  public ValueEncoderContext add(long value) throws IOException {
    checkNotYetEncoded();
    protoWriter.add(fieldDescriptor, value, inline);
    return this;
  }

  @NonNull
  @Override
  public ValueEncoderContext add(boolean value) throws IOException {
    checkNotYetEncoded();
    protoWriter.add(fieldDescriptor, value, inline);
    return this;
  }

  @NonNull
  @Override
  public ValueEncoderContext add(@NonNull byte[] bytes) throws IOException {
    checkNotYetEncoded();
    protoWriter.add(fieldDescriptor, bytes, inline);
    return this;
  }
}
