/*
 * Produces the HTML report by passing a new ChecklistHtmlWriter to the shared steps in the base
 * class. Its reportType "html" selects the target file in ChecklistReportGenerator's map.
 */
package com.valranix.checklist.task.report.strategy

import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.report.writer.ChecklistHtmlWriter
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File

class ChecklistHTMLReportStrategy : ChecklistReportStrategy() {
    override val reportType: String = "html"

    override fun generateReport(
        projectInfo: ProjectInfo,
        results: List<ChecklistTaskResult>,
        reportFile: File
    ) = generateReportInternal(projectInfo, results, reportFile, ChecklistHtmlWriter())
}
