/*
 * Base for the report formats. Each subclass names its reportType and supplies a writer, while
 * generateReportInternal fixes the writing order: general info, then the overall summary, then one
 * entry per task, then the file.
 */
package com.valranix.checklist.task.report.strategy

import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.task.report.writer.ChecklistReportWriter
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File

abstract class ChecklistReportStrategy {
    abstract val reportType: String

    abstract fun generateReport(
        projectInfo: ProjectInfo,
        results: List<ChecklistTaskResult>,
        reportFile: File
    )

    protected fun generateReportInternal(
        projectInfo: ProjectInfo,
        results: List<ChecklistTaskResult>,
        reportFile: File,
        writer: ChecklistReportWriter
    ) {
        writer.insertGeneralFileInfo(projectInfo)
        // Results A with FAIL, B with SKIP and C with another status give failed [A], skipped [B]
        // and all [A, B, C].
        val failedTasks = results.filter { it.status == ChecklistTaskStatus.FAIL }.map { it.taskCode }
        val skippedTasks = results.filter { it.status == ChecklistTaskStatus.SKIP }.map { it.taskCode }
        val allTasks = results.map { it.taskCode }
        writer.insertOverallInfo(failedTasks, skippedTasks, allTasks)
        results.forEach {
            writer.insertTask(it)
        }
        writer.writeReport(reportFile)
    }
}
