package gb;

/** A report for the report server. */
public class Request {
    public final String data;

    public Request(String data) {
        this.data = data;
    }
}
