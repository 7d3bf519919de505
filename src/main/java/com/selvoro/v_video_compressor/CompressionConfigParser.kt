package com.selvoro.v_video_compressor

import android.graphics.Bitmap

/** One thumbnail to make: the frame at [timeMs], fitted into [maxWidth] x [maxHeight], saved as [format] at [quality]. */
internal data class ThumbnailConfig(
    val timeMs: Long,
    val maxWidth: Int,
    val maxHeight: Int,
    val format: Bitmap.CompressFormat,
    val quality: Int,
)

/** Reads configs from the maps the Dart side sends; a missing key takes its default. */
internal object CompressionConfigParser {
    fun parse(map: Map<String, Any?>): ThumbnailConfig = ThumbnailConfig(
        timeMs = (map["timeMs"] as? Number)?.toLong() ?: 0L,
        maxWidth = (map["maxWidth"] as? Number)?.toInt() ?: 320,
        maxHeight = (map["maxHeight"] as? Number)?.toInt() ?: 320,
        format = if (map["format"] == "png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
        quality = (map["quality"] as? Number)?.toInt() ?: 80,
    )
}
