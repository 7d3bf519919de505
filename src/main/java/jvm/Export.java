package jvm;

/** Marks a member that is part of the SDK's public surface. */
public @interface Export {
}
