/*
 * Checks that the install location declared in the APK manifest is one of the values the plugin
 * extension allows, and returns a pass or fail result. The action is set up in init and runs in
 * three steps: it reads the location through apkAnalyzerHelper, compares it with the allowed list,
 * then stores the status on the task before it builds the result. The result text adds the name of
 * the location it found, looked up by its index.
 */
package com.valranix.checklist.task.manifest

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.task.constants.ChecklistTaskType
import com.valranix.checklist.task.constants.InstallLocationValue

internal abstract class MAN5Task : ChecklistTask() {
    /**
     * The result echoes this code so each check can be told apart in the output.
     */
    override var taskCode: String = "MAN5"

    override var taskDescription: String = "android:installLocation should not be set preferExternal. "

    override lateinit var taskType: MutableList<ChecklistTaskType>

    init {
        // The task is tagged only as an APPLICATION task.
        taskType = mutableListOf(ChecklistTaskType.APPLICATION)
    }

    override lateinit var taskAction: () -> ChecklistTaskResult

    init {
        // The lambda is stored in init so that it runs only when the caller invokes taskAction,
        // not when the task is built.
        taskAction = {
            val manifestInstallLocation = apkAnalyzerHelper.getInstallLocation(
                project = project,
                apkPath = apkPath,
                xmlParser = xmlParser,
            )

            // -1 means the manifest declares no install location, which is always allowed
            val isAllowed = when {
                // Any index other than -1 must appear in the allowed list to pass.
                manifestInstallLocation != -1 -> {
                    checklistPluginExtension.run {
                        // Each allowed entry is turned into its integer value before the check.
                        // For example, if the manifest gives 2 and the allowed values turn into
                        // [0, 1], contains returns false and the status fails.
                        allowedInstallLocations.map { it.value }.contains(
                            manifestInstallLocation
                        )
                    }
                }
                else -> true
            }
            status = ChecklistTaskStatus.enumerateTaskStatus(isAllowed)
            ChecklistTaskResult(
                taskCode = taskCode,
                status = status,
                taskDescription = taskDescription + "Found: ${
                    InstallLocationValue.getInstallLocationValueFromIndex(
                        manifestInstallLocation
                    ).installLocation
                }"
            )
        }
    }
}
