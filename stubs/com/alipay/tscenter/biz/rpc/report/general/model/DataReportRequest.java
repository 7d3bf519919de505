// Stands in for the report server's RPC model (the server and its client are not part of this project).
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
    public String bizData;
}
