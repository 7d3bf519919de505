/*
 * Contract for sending a report Request to get a Response, and for passing on a collected log
 * message.
 */
package report;

import gb.Response;
import gb.Request;

import org.json.JSONException;

public interface ReportService {

    Response report(Request report) throws InterruptedException;

    boolean logCollect(String msg) throws JSONException;

}
