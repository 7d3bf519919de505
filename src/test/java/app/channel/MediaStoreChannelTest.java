package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaStoreChannelTest.Scanner.class)
public class MediaStoreChannelTest {
    static final String CH = "com.cytetia.youhuoApp/mediaStore";

    /** The device's video store: rows in memory, sorted as the query asks. */
    public static class VideoStore extends ContentProvider {
        /**
         * Rows stay in insertion order, and removeIf keeps the order of the survivors, which the
         * first test's last check relies on.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * The new row's _ID is the row count plus one, so rows get 1, 2, 3 and so on; the returned
         * URI uses rows.size() after the add, which is that same id.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put(Media._ID, rows.size() + 1L);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /**
         * Selection and its arguments are ignored, so every row comes back and name matching is
         * left to the channel; the first word of sort names a Long column, ordered highest first
         * when sort ends with DESC.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
            List<ContentValues> sorted = new ArrayList<>(rows);
            if (sort != null) {
                Comparator<ContentValues> by = Comparator.comparing(v -> v.getAsLong(sort.split(" ")[0]));
                sorted.sort(sort.endsWith(" DESC") ? by.reversed() : by);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues v : sorted) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = v.get(projection[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Reports 1 when a row's _ID equals the id at the end of the URI, else 0.
         */
        @Override public int delete(Uri uri, String sel, String[] args) {
            return rows.removeIf(v -> v.getAsLong(Media._ID) == ContentUris.parseId(uri)) ? 1 : 0;
        }

        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }

    /** The device's scanner: calls back from another thread, with the new entry's URI when the file exists. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Only paths[0] is scanned, on a new thread; the callback gets the inserted row's URI, or
         * null when the file is missing.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            new Thread(() -> {
                File file = new File(paths[0]);
                Uri uri = null;
                if (file.exists()) {
                    ContentValues v = new ContentValues();
                    v.put(Media.DISPLAY_NAME, file.getName());
                    v.put(Media.DATA, file.getPath());
                    v.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
                    uri = context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
                }
                callback.onScanCompleted(paths[0], uri);
            }).start();
        }
    }

    AppHarness h;
    VideoStore store;

    /**
     * The authority media is the one in Media.EXTERNAL_CONTENT_URI, so add and the channel's
     * resolver both reach this store.
     */
    @Before
    public void start() {
        store = Robolectric.setupContentProvider(VideoStore.class, "media");
        h = AppHarness.start();
    }

    void add(String name, long modified) {
        ContentValues v = new ContentValues();
        v.put(Media.DISPLAY_NAME, name);
        v.put(Media.DATA, "/sdcard/Movies/" + name);
        v.put(Media.DATE_MODIFIED, modified);
        h.activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
    }

    static Map<String, String> arg(String key, String value) {
        return java.util.Collections.singletonMap(key, value);
    }

    @Test
    public void numberedCopiesAreFoundNewestFirstAndDeleted() {
        // clip-2.mp4 is the newest of the clip names yet is not counted as a copy; of the copies,
        // clip (2).mp4 at 300 beats clip（3）.MP4 at 200 and clip.mp4 at 100.
        add("clip.mp4", 100);
        add("clip (2).mp4", 300);
        add("clip（3）.MP4", 200);
        add("clip-2.mp4", 400);
        add("other.mp4", 500);

        Map<?, ?> found = (Map<?, ?>) h.call(CH, "findVideoByDisplayName", arg("displayName", "clip.mp4")).value;
        assertEquals("clip (2).mp4", found.get("displayName"));
        assertEquals("/sdcard/Movies/clip (2).mp4", found.get("path"));
        // It was the second row inserted, so its id and the URI suffix are 2.
        assertEquals(Media.EXTERNAL_CONTENT_URI + "/2", found.get("contentUri"));
        assertNull(h.call(CH, "findVideoByDisplayName", arg("displayName", "none.mp4")).value);

        // Deletes clip.mp4, clip (2).mp4 and clip（3）.MP4, leaving clip-2.mp4 ahead of other.mp4.
        assertEquals(3, h.call(CH, "deleteVideosByDisplayName", arg("displayName", "clip.mp4")).value);
        assertEquals(2, store.rows.size());
        assertEquals("clip-2.mp4", store.rows.get(0).getAsString(Media.DISPLAY_NAME));
    }

    @Test
    public void blankNamesAreAnsweredAtOnce() {
        add("clip.mp4", 100);
        AppHarness.Reply find = h.call(CH, "findVideoByDisplayName", arg("displayName", " "));
        // answers is already 1 straight after the call, so a blank name is replied to at once,
        // with no looper pass.
        assertEquals(1, find.answers);
        assertNull(find.value);
        assertEquals(0, h.call(CH, "deleteVideosByDisplayName", null).value);
        assertEquals(false, h.call(CH, "scanFile", arg("path", "")).value);
        assertEquals(1, store.rows.size());
        assertEquals(true, h.call(CH, "unknown", null).notImplemented);
    }

    @Test
    public void scanFileIsAnsweredFromTheScanCallback() throws Exception {
        File video = new File(h.activity.getCacheDir(), "new.mp4");
        video.createNewFile();
        AppHarness.Reply scanned = await(h.call(CH, "scanFile", arg("path", video.getPath())));
        assertEquals(true, scanned.value);
        Map<?, ?> found = (Map<?, ?>) h.call(CH, "findVideoByDisplayName", arg("displayName", "new.mp4")).value;
        assertEquals(video.getPath(), found.get("path"));

        // A missing file gives Scanner's callback a null URI, which the channel answers as false.
        assertEquals(false, await(h.call(CH, "scanFile", arg("path", video.getPath() + ".gone"))).value);
    }

    /** Waits for a reply that another thread hands to the main looper. */
    public static AppHarness.Reply await(AppHarness.Reply reply) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds; exactly one answer is then required,
        // so a missing or doubled reply fails.
        for (int i = 0; i < 500 && reply.answers == 0; i++) {
            Thread.sleep(10);
            AppHarness.idle();
        }
        assertEquals(1, reply.answers);
        return reply;
    }
}
