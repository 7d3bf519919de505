// Stands in for the report server's RPC client (the server is not part of this project): it keeps what
// it is sent and answers each report from the report itself.
package cb;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.ArrayList;
import java.util.List;

public class Client {
    public final String serviceName;
    public final List<DataReportRequest> reports = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();

    public Client(String serviceName) {
        this.serviceName = serviceName;
    }

    /** Accepts the report; the answer succeeds when the report carries data, and returns that data. */
    public DataReportResult report(DataReportRequest request) {
        reports.add(request);
        DataReportResult result = new DataReportResult();
        result.success = request.bizData != null && !request.bizData.isEmpty();
        result.resultData = request.bizData;
        return result;
    }

    public boolean logCollect(String msg) {
        return logs.add(msg);
    }
}
