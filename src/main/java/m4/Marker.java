package m4;

/**
 * Marks a configuration interface that declares no members.
 */
public @interface Marker {
}
