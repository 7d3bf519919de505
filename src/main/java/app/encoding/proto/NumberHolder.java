package app.encoding.proto;

/**
 * Denotes a value that has an explicit number.
 */
public interface NumberHolder {
  /** Returns the number in the Proto representation. */
  int getNumber();
}
