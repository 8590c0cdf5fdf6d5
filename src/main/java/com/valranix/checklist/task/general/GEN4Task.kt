package com.valranix.checklist.task.general

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

/**
 * Always reports INFO. The report carries the aapt helper's summary, its newlines as line breaks for
 * the HTML report.
 */
abstract class GEN4Task : ChecklistTask() {
    override var taskCode: String = "GEN4"
    override var taskDescription: String =
        "Verify permissions, locales and densities supported from apk/aar."

    override var taskAction: (() -> ChecklistTaskResult) = {
        val apkSummary = aaptHelper.getApkSummary(project, apkPath)

        val reportMessage = "$taskDescription<br/>" + apkSummary.replace("\n", "<br/>")
        status = ChecklistTaskStatus.INFO
        ChecklistTaskResult(taskCode, status, reportMessage)
    }
}
