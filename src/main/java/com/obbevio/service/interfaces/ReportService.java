/*
 * Single entry point that takes a filled-in Report for submission.
 */
package com.obbevio.service.interfaces;

import com.obbevio.model.Report;

public interface ReportService {

    void submitReport(Report report);
}
