/*
 * Runs the discount report flow. A single-choice dialog picks a reason; for the "other" reason a
 * free-text dialog collects a message; then a background task sends the report and shows a success
 * toast. The chosen row is kept in one static field shared by every dialog this class builds, so
 * each exit path resets it to -1 before the next report. The task's services are set by the
 * application component in onPreExecute, which must run before doInBackground uses them.
 */
package com.obbevio.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Discount;
import com.obbevio.model.Report;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.ReportService;
import com.obbevio.view.widgets.FeedbackToast;

import javax.inject.Inject;

public class ReportDiscountAlertDialog {
    /**
     * Index into R.array.report_options, with -1 meaning nothing chosen; it starts at -1.
     */
    private static int mSelectedReportOption = -1;

    /**
     * Returns the created but unshown dialog, which the caller must show. No row is checked at
     * first, so pressing submit before choosing hits the default branch and sends nothing.
     */
    public static AlertDialog getDialog(final Context context, final Discount discount) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.report_dialog_title)
                .setSingleChoiceItems(R.array.report_options, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedReportOption = which;
                    }
                })
                .setPositiveButton(R.string.report_dialog_submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final long discountId = discount.getId();
                        // The model starts as "discount" and a case may replace it. The id is
                        // always the discount's id, even when the model becomes "retail".
                        final Report.Builder reportBuilder = new Report.Builder().id(discountId).model("discount");

                        // Maps the row index to a type and a model. For example, the third row
                        // (index 2) yields type "retail_doesnt_exist" with model "retail".
                        switch (mSelectedReportOption) {
                            case 0:
                                reportBuilder.type("wrong information").model("discount");
                                break;

                            case 1:
                                reportBuilder.type("expired").model("discount");
                                break;

                            case 2:
                                reportBuilder.type("retail_doesnt_exist").model("retail");
                                break;

                            case 3:
                                reportBuilder.type("not_available_in_retail").model("discount");
                                break;

                            case 4:
                                // The "other" reason needs a typed message, so nothing is
                                // submitted here. The selection stays set until the text dialog
                                // resets it.
                                reportBuilder.type("other").model("unknown");
                                // Got to wait for the selection dialog to dismiss to show the new one
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showInputDialog(context, reportBuilder);
                                    }
                                });
                                // Returning here skips the submit and the reset below. The posted
                                // Runnable carries the same builder into the text dialog.
                                return;

                            // Covers -1, meaning submit was pressed with no row checked: the
                            // dialog closes and no report is sent.
                            default:
                                return;
                        }

                        submitReport(context, reportBuilder);
                        // Cleared after submitting so the next dialog starts with no stale choice.
                        mSelectedReportOption = -1;
                    }
                })
                .setNegativeButton(R.string.report_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedReportOption = -1;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mSelectedReportOption = -1;
                    }
                });

        return dialogBuilder.create();
    }

    /**
     * Asks for the message of an "other" report, reusing the builder already set to type "other"
     * and model "unknown". It is not cancelable, so only its two buttons close it.
     */
    private static void showInputDialog(final Context context, final Report.Builder reportBuilder) {
        final EditText input = new EditText(context);
        input.setHint(R.string.hint_report);
        input.setMinLines(3);
        input.setMaxLines(3);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.report_dialog_title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.report_dialog_submit, new DialogInterface.OnClickListener() {
                    // Left empty because the real handler is set in onShow; a listener set through
                    // the builder would close the dialog even when the text is empty.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.report_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedReportOption = -1;
                    }
                });

        final AlertDialog alertDialog = dialogBuilder.create();

        // The positive button is fetched only once the dialog is shown, and its click listener is
        // replaced there.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String inputText = input.getText().toString();

                        // Empty input shows a negative toast and returns without dismissing, so
                        // the user can keep typing.
                        if (TextUtils.isEmpty(inputText)) {
                            FeedbackToast.getInstance(context, R.string.feedback_validation_empty_report, FeedbackToast.NEGATIVE).show();
                            return;
                        }

                        reportBuilder.message(inputText);
                        submitReport(context, reportBuilder);
                        mSelectedReportOption = -1;
                        alertDialog.dismiss();
                    }
                });
            }
        });

        alertDialog.show();
    }

    private static void submitReport(final Context context, Report.Builder reportBuilder) {
        // Builds the report when it is submitted and starts a new task, since an AsyncTask
        // instance can execute only once.
        new SubmitReportAsyncTask(reportBuilder.build(), context).execute();
    }

    public static class SubmitReportAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final Report mReport;
        private final Context mContext;

        @Inject
        ReportService mReportService;

        @Inject
        AnalyticsService mAnalyticsService;

        public SubmitReportAsyncTask(Report report, Context context) {
            super();
            mReport = report;
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread just before doInBackground and fills the two service fields
            // that the background step uses.
            ObbeVioApplication.getAppComponent().inject(this);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                mReportService.submitReport(mReport);
                // Analytics is tracked only if submitReport returns without throwing. An exception
                // from either call is logged and yields false.
                mAnalyticsService.trackDiscountReported(mReport.getId(), mReport.getType());
            } catch (Exception e) {
                Log.e(ObbeVioApplication.TAG, "Failed to submit report.", e);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false result shows nothing to the user; only true produces the success toast.
            if (result) {
                FeedbackToast.getInstance(mContext, R.string.feedback_report_success, FeedbackToast.POSITIVE).show();
            }
        }
    }
}
