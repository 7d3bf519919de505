/*
 * Lets Flutter pick images, or images and videos, through system pickers on Android 13 and later,
 * and returns paths to private cache copies of the chosen items. A call and its answer go through
 * two entry points. launchPicker stores the Flutter Result in the static pendingResult and starts
 * the picker. The host activity forwards onActivityResult to handleActivityResult, which collects
 * the chosen URIs, copies each with copyUriToCache and replies. handleActivityResult copies with
 * the static activity set in register, so register has to run first. Below Android 13 the call is
 * answered with an "unsupported" error.
 */
package app.channel;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

/**
 * 选择图片/视频的 MethodChannel。
 * Android 13+ 使用系统选择器，选中的文件复制到缓存目录后返回路径。
 */
public final class PhotoMethodChannel {
    public static final String CHANNEL = "com.cytetia.czbApp/photo";
    /**
     * handleActivityResult ignores any other request code, so this value has to differ from the
     * other codes the host activity uses, such as the SSO channel's 30001.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Holds the reply for at most one outstanding pick; each launchPicker call replaces whatever
     * was held before.
     */
    @Nullable
    public static MethodChannel.Result pendingResult;
    @Nullable
    public static Activity activity;
    public static final Companion Companion = new Companion();

    public static Activity getActivity() { return activity; }

    public static void setActivity(Activity act) { activity = act; }

    public static void setPendingResult(MethodChannel.Result result) { pendingResult = result; }

    public static MethodChannel.Result getPendingResult() { return pendingResult; }

    public static final class Companion {

        public static void register(@NonNull FlutterEngine flutterEngine,
                             @NonNull Activity act) {
            setActivity(act);
            new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL)
                    .setMethodCallHandler((call, result) -> handleCall(act, call, result));
        }

        /** 处理系统选择器返回的结果 */
        public static void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (requestCode != REQUEST_CODE) return;
            // A cancelled picker replies with an empty list, the same shape as a pick that
            // produced no files.
            if (resultCode != Activity.RESULT_OK) {
                // 系统选择器取消
                MethodChannel.Result r = pendingResult;
                if (r != null) r.success(CollectionsKt.emptyList());
                return;
            }

            List<String> uris = new ArrayList<>();
            // A single selection arrives through getData and a multiple selection through
            // ClipData, so both are read.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) uris.add(uri.toString());
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri().toString());
                    }
                }
            }
            // Turning an empty list into null just sends the flow to the empty-list reply below.
            if (uris.isEmpty()) uris = null;

            List<String> filePaths;
            if (uris != null) {
                filePaths = new ArrayList<>();
                for (String uriStr : uris) {
                    // A URI that fails to copy is dropped, so the reply can be shorter than the
                    // selection. requireNonNull throws if register never set the activity.
                    String path = copyUriToCache(Objects.requireNonNull(activity), uriStr);
                    if (path != null) filePaths.add(path);
                }
            } else {
                filePaths = CollectionsKt.emptyList();
            }

            MethodChannel.Result r = pendingResult;
            if (r != null) r.success(filePaths);
            pendingResult = null;
        }

        private static void handleCall(Activity activity, MethodCall call, MethodChannel.Result result) {
            if (!"pickImages".equals(call.method)) {
                result.notImplemented();
                return;
            }

            Integer maxCountInt = call.argument("maxCount");
            // Missing arguments default to a maximum of 9 items and images only.
            int maxCount = maxCountInt != null ? maxCountInt : 9;
            Boolean includeVideoValue = call.argument("includeVideo");
            boolean includeVideo = includeVideoValue != null ? includeVideoValue : false;

            PhotoMethodChannel.Companion.launchPicker(activity, maxCount, includeVideo, result);
        }

        public void launchPicker(Activity activity, int maxCount, boolean includeVideo,
                                 MethodChannel.Result result) {
            pendingResult = result;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 系统选择器
                Intent intent;
                // Image-only picks use the photo picker, which honours maxCount up to the platform
                // limit; a maxCount of one picks a single image. With video, the document picker is
                // used; it allows multiple items but is given no limit.
                if (!includeVideo) {
                    intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    // For example, maxCount 500 is capped at getPickImagesMaxLimit().
                    if (maxCount > 1) intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(maxCount, MediaStore.getPickImagesMaxLimit()));
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
                // The reply comes later, when the host activity passes the picker result to
                // handleActivityResult under REQUEST_CODE.
                activity.startActivityForResult(intent, REQUEST_CODE);
            } else {
                // Android 13 以下交由 Flutter 侧的 photo_manager 处理
                MethodChannel.Result r = pendingResult;
                if (r != null) r.error("unsupported", "Use photo_manager fallback", null);
            }
        }

        /** 把 content:// URI 复制到 App 缓存，返回文件绝对路径 */
        public static String copyUriToCache(Activity activity, String uriStr) {
            // Any failure, including a stream that cannot be opened, returns null instead of
            // throwing, so the caller simply leaves that item out.
            try {
                Uri uri = Uri.parse(uriStr);
                ContentResolver resolver = activity.getContentResolver();
                InputStream input = resolver.openInputStream(uri);
                if (input == null) return null;

                // The copy is named from the current time with no extension, so the original file
                // name and type are not kept; a unique suffix keeps copies made in the same
                // millisecond apart.
                String fileName = "pick_" + System.currentTimeMillis();
                File outFile = File.createTempFile(fileName + "_", "", activity.getCacheDir());
                // try-with-resources closes both the output file and the source stream, even when
                // the copy throws.
                try (FileOutputStream output = new FileOutputStream(outFile); InputStream source = input) {
                    ByteStreamsKt.copyTo(source, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
                return outFile.getAbsolutePath();
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
