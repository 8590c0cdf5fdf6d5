/*
 * Runs each known report strategy whose type has an output file in the given map, passing every
 * one the same project info and results.
 */
package com.valranix.checklist.task.report

import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.report.strategy.ChecklistHTMLReportStrategy
import com.valranix.checklist.task.report.strategy.ChecklistReportStrategy
import com.valranix.checklist.task.report.strategy.ChecklistXMLReportStrategy
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File

class ChecklistReportGenerator(private val enabledReports: Map<String, File>) {
    private val reportStrategies: List<ChecklistReportStrategy> = listOf(
        ChecklistHTMLReportStrategy(),
        ChecklistXMLReportStrategy()
    )

    fun generateReports(projectInfo: ProjectInfo, results: List<ChecklistTaskResult>) {
        reportStrategies
            .filter { enabledReports.containsKey(it.reportType) }
            .forEach { it.generateReport(projectInfo, results, enabledReports[it.reportType] ?: error("")) }
    }
}
