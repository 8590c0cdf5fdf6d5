/*
 * Produces the XML report by passing a new ChecklistXmlWriter to the shared steps in the base
 * class. Its reportType "xml" selects the target file in ChecklistReportGenerator's map.
 */
package com.valranix.checklist.task.report.strategy

import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.report.writer.ChecklistXmlWriter
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File

class ChecklistXMLReportStrategy : ChecklistReportStrategy() {
    override val reportType: String = "xml"

    override fun generateReport(
        projectInfo: ProjectInfo,
        results: List<ChecklistTaskResult>,
        reportFile: File
    ) = generateReportInternal(projectInfo, results, reportFile, ChecklistXmlWriter())
}
