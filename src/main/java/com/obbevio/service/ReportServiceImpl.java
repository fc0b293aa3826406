/*
 * Sends a user report to a message queue: the report is stamped with the session's logged-in user
 * id, serialized to JSON with the injected Gson and posted to the configured queue URL.
 */
package com.obbevio.service;

import com.amazonaws.services.sqs.AmazonSQSClient;
import com.google.gson.Gson;
import com.obbevio.ObbeVioSession;
import com.obbevio.model.Report;
import com.obbevio.service.interfaces.ReportService;

public class ReportServiceImpl implements ReportService {
    private AmazonSQSClient mSQSClient;
    private String mQueueUrl;
    private Gson mGson;
    private ObbeVioSession mSession;

    public ReportServiceImpl(AmazonSQSClient SQSClient, String queueUrl, Gson gson,
                             ObbeVioSession session) {
        mSQSClient = SQSClient;
        mQueueUrl = queueUrl;
        mGson = gson;
        mSession = session;
    }

    @Override
    public void submitReport(Report report) {
        // Any user id already set on the report is overwritten.
        report.setUserId(mSession.getLoggedUserId());
        mSQSClient.sendMessage(mQueueUrl, mGson.toJson(report));
    }
}
