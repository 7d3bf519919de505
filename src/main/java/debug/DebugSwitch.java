package debug;

/** The app's debug switch; the share initialize call turns it on before Umeng starts. */
public final class DebugSwitch {
    private static volatile boolean enabled;

    private DebugSwitch() {
    }

    public static void setEnabled(boolean enabled) {
        DebugSwitch.enabled = enabled;
    }
}
