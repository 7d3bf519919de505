/*
 * Fetches the video's info, then builds one thumbnail per parsed config on Dispatchers.Default,
 * and reports either the list of thumbnail maps or an error through the Flutter MethodChannel
 * result.
 */
package com.selvoro.v_video_compressor

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Generates thumbnails for the video at [videoPath] according to [configMaps] and returns
 * the resulting maps via [result].
 */
internal suspend fun getVideoThumbnails(
    plugin: VVideoCompressorPlugin,
    result: MethodChannel.Result,
    videoPath: String,
    configMaps: List<Map<String, Any?>>,
) {
    try {
        val videoInfo = withContext(Dispatchers.Default) {
            plugin.compressionEngine.getVideoInfo(videoPath)
        }

        // A null info ends the call early with an error, so no config is parsed.
        if (videoInfo == null) {
            result.error("ERROR", "Could not get video info", null)
            return
        }

        val thumbnails = withContext(Dispatchers.Default) {
            // mapNotNull drops configs whose thumbnail comes back null, so three configs with one
            // failure yield a two-item list.
            configMaps.mapNotNull { map ->
                val config = CompressionConfigParser.parse(map)
                plugin.compressionEngine.generateThumbnail(videoInfo, config)?.toMap()
            }
        }

        result.success(thumbnails)
    } catch (e: OutOfMemoryError) {
        result.error(
            "OUT_OF_MEMORY",
            "Out of memory during thumbnail generation. Try smaller dimensions or fewer thumbnails.",
            null
        )
    } catch (e: Exception) {
        result.error("ERROR", "Failed to get video thumbnails: ${e.message}", null)
    }
}
