/*
 * Gives Flutter three media-library calls over one method channel: find a video by display name,
 * delete every matching video, and ask the system media scanner to index a file. handleCall reads
 * the "displayName" or "path" argument. It answers blank input with a neutral value (0, null or
 * false) instead of an error, and turns thrown exceptions into error replies with a code for each
 * method. The find and delete calls both filter rows through displayNameMatches, which uses
 * splitNameExtension, so they treat the same names as equal. Scan results arrive later from the
 * scanner callback and are posted back to the UI thread before replying.
 */
package app.channel;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.text.Regex;

import androidx.annotation.NonNull;

import kotlin.text.StringsKt;

import kotlin.TuplesKt;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.MapsKt;

/** 媒体库操作 MethodChannel，供 Flutter 触发 MediaScanner / MediaStore 相关能力。 */
public final class MediaStoreMethodChannel {
    /**
     * The Dart-side MethodChannel has to use this exact string, or its calls never reach
     * handleCall.
     */
    public static final String CHANNEL = "com.cytetia.youhuoApp/mediaStore";
    public static final String TAG = "MediaStoreMethodChannel";
    /**
     * The single Companion instance is how the static handler reaches the instance methods
     * findVideoByDisplayName and deleteVideosByDisplayName.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * Every later call uses the activity captured here for its ContentResolver and as the
         * scanner context.
         */
        public static void register(
                @NonNull FlutterEngine flutterEngine,
                @NonNull Activity activity
        ) {
            new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL)
                    .setMethodCallHandler((call, result) -> handleCall(activity, call, result));
            Log.i(TAG, "MediaStoreMethodChannel 注册完成");
        }

        private static void handleCall(Activity activity, MethodCall call, MethodChannel.Result result) {
            // A null method name is answered before the switch, because a switch on a null String
            // throws NullPointerException.
            if (call.method == null) {
                result.notImplemented();
                return;
            }
            switch (call.method) {
                case "deleteVideosByDisplayName":
                    String deleteDisplayName = call.argument("displayName");
                    // A missing or whitespace-only name replies 0 rather than an error, the same
                    // answer as a delete that matched nothing.
                    if (deleteDisplayName == null || StringsKt.isBlank(deleteDisplayName)) {
                        result.success(0);
                        return;
                    }
                    try {
                        result.success(MediaStoreMethodChannel.Companion.deleteVideosByDisplayName(activity, deleteDisplayName));
                    } catch (Exception e) {
                        Log.e(TAG, "删除媒体库视频失败: " + deleteDisplayName, e);
                        result.error("DELETE_FAILED", e.getMessage(), null);
                    }
                    break;
                case "findVideoByDisplayName":
                    String displayName = call.argument("displayName");
                    if (displayName == null || StringsKt.isBlank(displayName)) {
                        // A blank name replies null, which Dart cannot tell apart from "no
                        // matching video".
                        result.success(null);
                        return;
                    }
                    try {
                        result.success(MediaStoreMethodChannel.Companion.findVideoByDisplayName(activity, displayName));
                    } catch (Exception e) {
                        Log.e(TAG, "查询媒体库视频失败: " + displayName, e);
                        result.error("FIND_FAILED", e.getMessage(), null);
                    }
                    break;
                case "scanFile":
                    String path = call.argument("path");
                    String mimeType = call.argument("mimeType");
                    // Without a path nothing is scanned and the reply is false.
                    if (path == null || StringsKt.isBlank(path)) {
                        result.success(false);
                        return;
                    }
                    try {
                        // No reply is sent in this case itself; onScanCompleted sends it later, so
                        // the catch only covers failures while starting the scan. A missing
                        // mimeType falls back to "audio/mpeg".
                        MediaScannerConnection.scanFile(
                                activity,
                                new String[]{path},
                                new String[]{mimeType != null ? mimeType : "audio/mpeg"},
                                (scannedPath, uri) -> onScanCompleted(activity, result, scannedPath, uri)
                        );
                    } catch (Exception e) {
                        Log.e(TAG, "媒体库刷新失败: " + path, e);
                        result.error("SCAN_FAILED", e.getMessage(), null);
                    }
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        }

        /**
         * Walks every external video, newest modification first, and returns the first row that
         * passes displayNameMatches. When "clip.mp4" and "clip(1).mp4" both match, the more
         * recently modified one wins. The map carries the stored name, the DATA path (possibly
         * null) and a content URI built from _ID. The result is null when the query yields no
         * cursor or no row matches.
         */
        public Map<String, String> findVideoByDisplayName(Activity activity, String displayName) {
            ContentResolver resolver = activity.getContentResolver();
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATA
            };
            String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

            // No selection is passed; filtering happens row by row in Java through
            // displayNameMatches, not in the query.
            try (Cursor cursor = resolver.query(videoUri, projection, null, null, sortOrder)) {
                if (cursor == null) {
                    return null;
                }

                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                // DATA uses getColumnIndex instead of the throwing variant, so a provider without
                // that column gives -1 and path becomes null.
                int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                while (cursor.moveToNext()) {
                    String itemDisplayName = cursor.getString(nameIndex);
                    if (itemDisplayName == null || !displayNameMatches(itemDisplayName, displayName)) {
                        continue;
                    }

                    // Row id 42 gives EXTERNAL_CONTENT_URI + "/42".
                    String contentUri = Uri.withAppendedPath(
                            videoUri,
                            String.valueOf(cursor.getLong(idIndex))
                    ).toString();
                    String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                    return MapsKt.mapOf(
                            TuplesKt.to("displayName", itemDisplayName),
                            TuplesKt.to("path", path),
                            TuplesKt.to("contentUri", contentUri)
                    );
                }
            }

            return null;
        }

        /**
         * Gathers the content URI of every matching row, then deletes them one by one. Deletion
         * starts only after try-with-resources has closed the cursor. The return value adds up the
         * row counts reported by each delete; a delete that throws is logged and skipped. So the
         * count can be lower than the number of matches.
         */
        public int deleteVideosByDisplayName(Activity activity, String displayName) {
            ContentResolver resolver = activity.getContentResolver();
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME
            };
            List<Uri> targetUris = new ArrayList<>();

            try (Cursor cursor = resolver.query(videoUri, projection, null, null, null)) {
                if (cursor == null) {
                    return 0;
                }

                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String itemDisplayName = cursor.getString(nameIndex);
                    if (itemDisplayName == null || !displayNameMatches(itemDisplayName, displayName)) {
                        continue;
                    }
                    targetUris.add(Uri.withAppendedPath(
                            videoUri,
                            String.valueOf(cursor.getLong(idIndex))
                    ));
                }
            }

            int deletedCount = 0;
            for (Uri targetUri : targetUris) {
                try {
                    deletedCount += resolver.delete(targetUri, null, null);
                } catch (Exception e) {
                    Log.w(TAG, "删除媒体库视频条目失败: " + targetUri, e);
                }
            }
            return deletedCount;
        }

        /** 扩展名忽略大小写相同，且主名相同或为 "主名(数字)" 形式时视为匹配。 */
        public boolean displayNameMatches(String actualDisplayName, String expectedDisplayName) {
            // Example: expected "clip.MP4" splits to ("clip", "MP4") and actual "clip (2).mp4" to
            // ("clip (2)", "mp4"). The extensions agree once lowercased and the bases differ, so
            // the pattern test below decides, and it accepts "clip (2)". If either name has no
            // usable extension, the result is false.
            Pair<String, String> expectedParts = splitNameExtension(expectedDisplayName);
            if (expectedParts == null) {
                return false;
            }

            Pair<String, String> actualParts = splitNameExtension(actualDisplayName);
            if (actualParts == null) {
                return false;
            }

            String actualExtension = actualParts.getSecond().toLowerCase(Locale.ROOT);
            String expectedExtension = expectedParts.getSecond().toLowerCase(Locale.ROOT);
            if (!actualExtension.equals(expectedExtension)) {
                return false;
            }

            // The base comparison is case-sensitive, unlike the extension check.
            if (actualParts.getFirst().equals(expectedParts.getFirst())) {
                return true;
            }

            // Escaping makes characters such as "." or "+" in the expected base match literally.
            // The pattern allows optional whitespace, ASCII or full-width brackets, and one or
            // more Unicode decimal digits.
            String escapedBaseName = Regex.Companion.escape(expectedParts.getFirst());
            Regex duplicateNameReference = new Regex("^" + escapedBaseName + "\\s*[（(]\\p{Nd}+[）)]$");
            return duplicateNameReference.matches(actualParts.getFirst());
        }

        /**
         * Trims the name, then splits it at the last dot: "archive.tar.gz" gives ("archive.tar",
         * "gz"). The result is null when there is no dot, when the dot is first (".mp4"), or when
         * it is last ("clip.").
         */
        public Pair<String, String> splitNameExtension(String displayName) {
            String trimmed = StringsKt.trim(displayName).toString();
            int separatorIndex = trimmed.lastIndexOf('.');
            if (separatorIndex <= 0 || separatorIndex == trimmed.length() - 1) {
                return null;
            }
            return new Pair<>(trimmed.substring(0, separatorIndex), trimmed.substring(separatorIndex + 1));
        }

        /**
         * The scanner calls back off the main thread, and a Flutter Result has to be answered on
         * the platform main thread, so the reply is posted through runOnUiThread.
         */
        private static void onScanCompleted(Activity activity, MethodChannel.Result result, String path, Uri uri) {
            Log.i(TAG, "媒体库刷新完成: " + path + ", uri=" + uri);
            activity.runOnUiThread(() -> replyScanResult(result, uri));
        }

        private static void replyScanResult(MethodChannel.Result result, Uri uri) {
            // The scan counts as successful only when the scanner produced a media URI.
            result.success(uri != null);
        }
    }
}
