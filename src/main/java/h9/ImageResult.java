/*
 * Declares ImageResult, an empty public class with no members.
 */
package h9;

public class ImageResult {
}
