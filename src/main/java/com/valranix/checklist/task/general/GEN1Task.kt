/*
 * Checks that the current git branch name starts with checklistPluginExtension.branchPrefix, then
 * reports the name that was found.
 */
package com.valranix.checklist.task.general

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

abstract class GEN1Task : ChecklistTask() {
    override var taskCode: String = "GEN1"
    /**
     * The prefix is put into this text once, when the property is initialized.
     */
    override var taskDescription: String =
        "Git branch should start with ${checklistPluginExtension.branchPrefix}. "

    override var taskAction: (() -> ChecklistTaskResult) = {
        val branchName: String = checklistPluginExtension.branchNameResolver.invoke().takeIf {
            // A blank result, for example "" or "  ", is not used, and the name comes from
            // gitHelper instead.
            it.isNotBlank()
        } ?: gitHelper.getBranchName(project)
        status = ChecklistTaskStatus.enumerateTaskStatus(
            branchName.startsWith(checklistPluginExtension.branchPrefix)
        )
        val reportMessage = "${taskDescription}Found: $branchName"
        ChecklistTaskResult(taskCode, status, reportMessage)
    }
}
