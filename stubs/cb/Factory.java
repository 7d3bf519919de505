// Stands in for the report server's RPC client factory (the server is not part of this project).
package cb;

import android.content.Context;

public final class Factory {
    private Factory() {
    }

    public static Client create(Context context, String serviceName) {
        return new Client(serviceName);
    }
}
