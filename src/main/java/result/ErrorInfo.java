package result;

/** The result the risk SDK hands to its init callbacks. */
public final class ErrorInfo {
    public static final ErrorInfo INSTANCE = new ErrorInfo();

    private ErrorInfo() {
    }
}
