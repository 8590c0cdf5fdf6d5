/*
 * Reads the version name through apkAnalyzerHelper with xmlParser and reports it with INFO status,
 * whatever its value.
 */
package com.valranix.checklist.task.manifest

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

abstract class MAN2Task : ChecklistTask() {
    override var taskCode: String = "MAN2"
    override var taskDescription: String = "Version names should be updated. "

    /**
     * Unlike MAN1, this task does not override taskType and so keeps the inherited value.
     */
    override var taskAction: (() -> ChecklistTaskResult) = {
        val versionName = apkAnalyzerHelper.getVersionName(project, apkPath, xmlParser)
        status = ChecklistTaskStatus.INFO
        val reportMessage = "${taskDescription}Current VersionName: $versionName"
        ChecklistTaskResult(taskCode, status, reportMessage)
    }


}
