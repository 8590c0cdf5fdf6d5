package com.valranix.checklist.task.report.writer

import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File

/**
 * Builds one report in memory, part by part, and writes it with [writeReport].
 */
interface ChecklistReportWriter {
    fun insertGeneralFileInfo(projectInfo: ProjectInfo)

    fun insertOverallInfo(failedTasks: List<String>, skippedTasks: List<String>, allTasks: List<String>)

    fun insertTask(result: ChecklistTaskResult)

    /**
     * Both writers replace the file's content; neither creates missing folders.
     */
    fun writeReport(reportFile: File)
}
