/*
 * Checks the default config's resource configurations against the allowed list in the plugin
 * extension. The check passes only when they form a subset of that list, and the report shows what
 * was found.
 */
package com.valranix.checklist.task.build

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.util.project.ProjectExtensions.commonExtension

/***
 * Task Description : Res configs should include only the necessary resources.
 */
abstract class B1Task : ChecklistTask() {
    override var taskCode = "B1"
    override var taskDescription = "Res configs should include only the necessary resources. "
    /**
     * An empty set fails even though it is trivially contained. For example, [] fails, while [en]
     * passes when the allowed list holds en and fr.
     */
    override var taskAction = {
        val resConfigs = project.commonExtension.defaultConfig.resourceConfigurations

        val isResConfigsMinimized = resConfigs.isNotEmpty() && checklistPluginExtension.resConfigs.containsAll(resConfigs)
        status = ChecklistTaskStatus.enumerateTaskStatus(isResConfigsMinimized)
        val reportMessage = taskDescription +
            "Found: ${resConfigs}"
        ChecklistTaskResult(taskCode, status, reportMessage)
    }
}
