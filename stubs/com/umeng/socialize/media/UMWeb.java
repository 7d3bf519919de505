// Stand-in for Umeng's share SDK (not served): a web page link with its title and description.
package com.umeng.socialize.media;

import android.content.Intent;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public void putInto(Intent intent) {
        intent.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, description == null ? url : description + "\n" + url);
    }
}
