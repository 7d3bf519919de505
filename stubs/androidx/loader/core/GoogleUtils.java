// Stands in for a helper of the risk SDK that is loaded from a plugin dex (not part of this project,
// and not part of androidx): a plain stand-in that lets the code run.
package androidx.loader.core;

import android.app.Application;

public final class GoogleUtils {
    private GoogleUtils() {
    }

    public static void init(Application application, boolean debug) {
    }
}
