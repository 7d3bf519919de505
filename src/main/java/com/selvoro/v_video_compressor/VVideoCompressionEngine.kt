package com.selvoro.v_video_compressor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File

/** What the decoder reports about a video; [durationMs] bounds the thumbnail times. */
internal data class VideoInfo(
    val path: String,
    val durationMs: Long,
    val width: Int,
    val height: Int,
    val rotation: Int,
)

/** A thumbnail file written to the cache. */
internal data class ThumbnailResult(val path: String, val width: Int, val height: Int, val timeMs: Long) {
    fun toMap(): Map<String, Any> = mapOf("path" to path, "width" to width, "height" to height, "timeMs" to timeMs)
}

/** Reads videos through MediaMetadataRetriever and writes their thumbnails to the app's cache. */
internal class VVideoCompressionEngine(private val context: Context) {

    /** The video's duration and size, or null when the file cannot be read as a video. */
    fun getVideoInfo(path: String): VideoInfo? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            fun key(k: Int) = retriever.extractMetadata(k)?.toLongOrNull()
            VideoInfo(
                path = path,
                durationMs = key(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: return null,
                width = key(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: return null,
                height = key(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: return null,
                rotation = key(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0,
            )
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * The frame at the config's time, scaled down to fit its maximum size and written to the cache;
     * null when the time lies outside the video or no frame is decoded there.
     */
    fun generateThumbnail(info: VideoInfo, config: ThumbnailConfig): ThumbnailResult? {
        if (config.timeMs < 0 || config.timeMs > info.durationMs) return null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(info.path)
            val frame = retriever.getFrameAtTime(config.timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST)
                ?: return null
            val scale = minOf(1f, config.maxWidth.toFloat() / frame.width, config.maxHeight.toFloat() / frame.height)
            val width = maxOf(1, (frame.width * scale).toInt())
            val height = maxOf(1, (frame.height * scale).toInt())
            val bitmap = if (scale < 1f) Bitmap.createScaledBitmap(frame, width, height, true) else frame
            val ext = if (config.format == Bitmap.CompressFormat.PNG) ".png" else ".jpg"
            val file = File.createTempFile("thumb_${config.timeMs}_", ext, context.cacheDir)
            file.outputStream().use { bitmap.compress(config.format, config.quality, it) }
            return ThumbnailResult(file.absolutePath, width, height, config.timeMs)
        } finally {
            retriever.release()
        }
    }
}
