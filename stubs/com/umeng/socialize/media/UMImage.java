// Stand-in for Umeng's share SDK (not served): an image from a file, a local path or a web address.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UMImage extends BaseMediaObject {
    final Uri uri;

    public UMImage(Context context, File file) {
        uri = Uri.fromFile(file);
    }

    public UMImage(Context context, String pathOrUrl) {
        uri = pathOrUrl.startsWith("/") ? Uri.fromFile(new File(pathOrUrl)) : Uri.parse(pathOrUrl);
    }

    @Override
    public void putInto(Intent intent) {
        intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
    }
}
