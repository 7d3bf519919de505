/*
 * An empty interface whose only content is the Marker annotation.
 */
package thumbnail;

import m4.Marker;

@Marker
public interface ThumbnailConfig {
}
