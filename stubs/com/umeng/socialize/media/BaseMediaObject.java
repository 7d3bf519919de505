// Stand-in for Umeng's share SDK (not served): what the shared media have in common.
package com.umeng.socialize.media;

import android.content.Intent;

public abstract class BaseMediaObject {
    String title;
    String description;
    UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Kept with the content; the receiving app makes its own preview, so it is not handed over. */
    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Puts this content into the ACTION_SEND intent that hands it to the platform's app. */
    public abstract void putInto(Intent intent);
}
