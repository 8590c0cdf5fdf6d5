/*
 * Checks that the built output stays within a size limit. The size comes from the analyzer helper,
 * is divided by 1000 and is shown as kb, and the report gives both that size and the allowed
 * maximum.
 */
package com.valranix.checklist.task.apk

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.task.constants.ChecklistTaskType

/***
 * Task Description : Apk size should not exceed maximum size.
 */
abstract class APK2Task : ChecklistTask() {
    override var taskCode = "APK2"
    override var taskDescription = "Apk size should not exceed maximum size. "
    override var taskType = mutableListOf(ChecklistTaskType.APPLICATION)
    override var taskAction = {
        val apkSize = apkAnalyzerHelper.getOutputSize(project, apkPath) / 1000

        val maxSize = if (checklistPluginExtension.maxOutputSize == 0) {
            // A configured maximum of 0 falls back to 15000. With no setting, a 15000 kb output
            // still passes, because the check uses <=.
            15000
        } else {
            checklistPluginExtension.maxOutputSize
        }

        status = ChecklistTaskStatus.enumerateTaskStatus(apkSize <= maxSize)
        val reportMessage = taskDescription +
            "Apk Size: ${apkSize} kb <br/>" +
            "Allowed maximum size: ${maxSize} kb"
        ChecklistTaskResult(taskCode, status, reportMessage)
    }
}
