/*
 * Reads the minimum SDK from the built output through the analyzer helper and passes when it does
 * not exceed the extension's minSDKVersion.
 */
package com.valranix.checklist.task.build

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

/***
 * Task Description : MinSDK version should be at most X
 */
abstract class B5Task : ChecklistTask() {
    override var taskCode = "B5"
    override var taskDescription = "MinSDK version should be at most ${checklistPluginExtension.minSDKVersion}. "
    /**
     * Equal values pass, so with a limit of 21, minSdk 21 passes and minSdk 23 fails.
     */
    override var taskAction = {
        val minSdkVersion = apkAnalyzerHelper.getMinSdkVersion(project, apkPath)

        status = ChecklistTaskStatus.enumerateTaskStatus(minSdkVersion <= checklistPluginExtension.minSDKVersion)
        val reportMessage = taskDescription +
            "Found: ${minSdkVersion}"
        ChecklistTaskResult(taskCode, status, reportMessage)
    }
}
