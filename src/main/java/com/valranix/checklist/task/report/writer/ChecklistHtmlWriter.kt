/*
 * Renders the report as one HTML page. The two general inserts append to a header buffer and
 * insertTask appends table rows. writeReport joins both buffers inside a fixed page skeleton, so
 * the header comes before the table whatever order the insert calls arrive in.
 */
package com.valranix.checklist.task.report.writer

import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File

/**
 * The HTML report; check messages already carry HTML and go in as they are.
 */
class ChecklistHtmlWriter : ChecklistReportWriter {
    private val header = StringBuilder()
    private val rows = StringBuilder()

    override fun insertGeneralFileInfo(projectInfo: ProjectInfo) {
        // A null versionName prints as empty text rather than "null".
        header.append("<h1>Release checklist: ${projectInfo.name}</h1>\n")
            .append("<p>Module: ${projectInfo.moduleName}<br/>Version name: ${projectInfo.versionName.orEmpty()}</p>\n")
    }

    override fun insertOverallInfo(failedTasks: List<String>, skippedTasks: List<String>, allTasks: List<String>) {
        header.append("<p>All checks (${allTasks.size}): ${allTasks.joinToString()}<br/>")
            .append("Failed (${failedTasks.size}): ${failedTasks.joinToString()}<br/>")
            .append("Skipped (${skippedTasks.size}): ${skippedTasks.joinToString()}</p>\n")
    }

    override fun insertTask(result: ChecklistTaskResult) {
        // One row per call, in call order; status prints as the enum name, as in the test's
        // <td>INFO</td>.
        rows.append("<tr><td>${result.taskCode}</td><td>${result.status}</td><td>${result.taskDescription}</td></tr>\n")
    }

    /**
     * The buffers are never cleared, so each call rewrites the file with everything inserted so
     * far.
     */
    override fun writeReport(reportFile: File) {
        reportFile.writeText(
            "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"/><title>Release checklist</title></head>\n<body>\n" +
                header +
                "<table border=\"1\">\n<tr><th>Check</th><th>Status</th><th>Message</th></tr>\n" +
                rows +
                "</table>\n</body>\n</html>\n",
        )
    }
}
