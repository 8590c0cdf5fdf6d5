package com.valranix.checklist.task.general

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

/**
 * Always reports INFO. The summary from the aapt helper is requested but its return value is not
 * used in the report.
 */
abstract class GEN4Task : ChecklistTask() {
    override var taskCode: String = "GEN4"
    override var taskDescription: String =
        "Verify permissions, locales and densities supported from apk/aar."

    override var taskAction: (() -> ChecklistTaskResult) = {
        getAaptHelper().getApkSummary(project, getApkPath())

        val reportMessage = "$taskDescription"
        status = ChecklistTaskStatus.INFO
        ChecklistTaskResult(taskCode, status, reportMessage)
    }
}
