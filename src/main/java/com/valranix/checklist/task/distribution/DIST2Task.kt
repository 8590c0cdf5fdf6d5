/*
 * Checks the size of the built output against a limit from checklistPluginExtension. taskAction
 * reads the size through apkAnalyzerHelper and divides it by 1000. It sets the inherited status
 * from the comparison and returns both figures in the report.
 */
package com.valranix.checklist.task.distribution

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.task.constants.ChecklistTaskType

abstract class DIST2Task : ChecklistTask() {
    override var taskCode: String = "DIST2"
    override var taskDescription: String = "Aar size should not exceed maximum size. "
    override var taskType: MutableList<ChecklistTaskType> = mutableListOf(ChecklistTaskType.LIBRARY)

    /**
     * The limit is inclusive: with maxOutputSize 0 the limit is 500, so a size of 500 kb passes
     * and 501 kb fails.
     */
    override var taskAction: (() -> ChecklistTaskResult) = {
        val aarSize = apkAnalyzerHelper.getOutputSize(project, apkPath) / 1000
        // Fall back to 500 kb when no maximum is set
        val maxSize =
            if (checklistPluginExtension.maxOutputSize == 0) 500 else checklistPluginExtension.maxOutputSize
        status = ChecklistTaskStatus.enumerateTaskStatus(aarSize <= maxSize)
        val reportMessage =
            "${taskDescription}Aar Size: $aarSize kb <br/>Allowed maximum size: $maxSize kb"
        ChecklistTaskResult(taskCode, status, reportMessage)
    }

}
