/*
 * Reads the version code through apkAnalyzerHelper with xmlParser and reports it with INFO status,
 * whatever its value.
 */
package com.valranix.checklist.task.manifest

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.task.constants.ChecklistTaskType

abstract class MAN1Task : ChecklistTask() {
    override var taskCode: String = "MAN1"
    /**
     * The trailing space keeps the description apart from the version code that taskAction appends
     * to it.
     */
    override var taskDescription: String = "Version code should be incremented. "
    /**
     * Tagged APPLICATION, while the size check in the distribution package is tagged LIBRARY.
     */
    override var taskType: MutableList<ChecklistTaskType> = mutableListOf(ChecklistTaskType.APPLICATION)

    override var taskAction: (() -> ChecklistTaskResult) = {
        val versionCode = apkAnalyzerHelper.getVersionCode(project, apkPath, xmlParser)
        status = ChecklistTaskStatus.INFO
        val reportMessage = "${taskDescription}Current Version Code: $versionCode"
        ChecklistTaskResult(taskCode, status, reportMessage)
    }


}
