package gb;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/** Carries a report to the report client's model and its answer back. */
public final class Mappers {
    private Mappers() {
    }

    public static DataReportRequest toDataReportRequest(Request report) {
        DataReportRequest request = new DataReportRequest();
        request.bizData = report.data;
        return request;
    }

    public static Response toResponse(DataReportResult result) {
        return new Response(result.success, result.resultData);
    }
}
