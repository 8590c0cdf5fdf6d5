/*
 * Checks the version name read through apkAnalyzerHelper against
 * checklistPluginExtension.versionNamePattern and reports the name that was found.
 */
package com.valranix.checklist.task.manifest

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.task.constants.ChecklistTaskType

abstract class MAN3Task : ChecklistTask() {
    override var taskCode: String = "MAN3"
    /**
     * The escaped angle brackets display as literal text in the HTML report instead of being read
     * as tags.
     */
    override var taskDescription: String =
        "Application Version names should follow &lt;major&gt;.&lt;minor&gt;.&lt;patch&gt; convention. "
    override var taskType: MutableList<ChecklistTaskType> = mutableListOf(ChecklistTaskType.APPLICATION)


    /**
     * matches needs the whole name to fit the pattern. A pattern written only for 1.2.3 rejects
     * 1.2.3-beta unless it also allows the suffix.
     */
    override var taskAction: (() -> ChecklistTaskResult) = {
        val versionName =
            apkAnalyzerHelper.getVersionName(project, apkPath, xmlParser)
        status =
            ChecklistTaskStatus.enumerateTaskStatus(versionName.matches(checklistPluginExtension.versionNamePattern.toRegex()))
        val reportMessage = "${taskDescription}Found: $versionName"

        ChecklistTaskResult(taskCode, status, reportMessage)
    }


}
