package gb;

/** The report server's answer to a report. */
public class Response {
    public final boolean success;
    public final String data;

    public Response(boolean success, String data) {
        this.success = success;
        this.data = data;
    }
}
