/*
 * Lazily builds one shared ReportService that sits on a Client made by Factory. report maps the
 * Request to a DataReportRequest through Mappers, sends it through the Client, and maps the reply
 * back to a Response. logCollect forwards the message to the Client unchanged.
 */
package report;

import android.content.Context;

import cb.Factory;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import gb.Mappers;
import gb.Response;
import gb.Request;

import org.json.JSONException;

import cb.Client;

public class ReportServiceImpl implements ReportService {
    public static ReportService instance;
    public static Client delegate;

    /**
     * Returns null for a null context. The first call with a non-null context builds the Client
     * from that context and serviceName. Later calls return the same instance and ignore their
     * arguments.
     */
    public static ReportService getInstance(Context context, String serviceName) {
        if(context == null) {
            return null;
        } else {
            if(instance == null) {
                delegate = Factory.create(context, serviceName);
                instance = new ReportServiceImpl();
            }

            return instance;
        }
    }

    @Override
    public Response report(Request report) throws InterruptedException {
        DataReportRequest request = Mappers.toDataReportRequest(report);
        return Mappers.toResponse(delegate.report(request));
    }

    @Override
    public boolean logCollect(String msg) throws JSONException {
        return delegate.logCollect(msg);
    }
}
