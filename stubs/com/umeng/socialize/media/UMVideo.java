// Stand-in for Umeng's share SDK (not served): a video file with its title and description.
package com.umeng.socialize.media;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UMVideo extends BaseMediaObject {
    private final File file;

    public UMVideo(File file) {
        this.file = file;
    }

    @Override
    public void putInto(Intent intent) {
        intent.setType("video/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .putExtra(Intent.EXTRA_SUBJECT, title);
        if (description != null) {
            intent.putExtra(Intent.EXTRA_TEXT, description);
        }
    }
}
