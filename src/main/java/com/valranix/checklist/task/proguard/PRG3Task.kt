/*
 * Passes when the release build type lists at least one proguard file. Each run looks up the
 * release build type through buildTypeProvider, sets the task status from whether the list is
 * empty, and returns a result. The result text adds the list it found.
 */
package com.valranix.checklist.task.proguard

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.util.plugin.android.AndroidBuildType

/**
 * @Description R8/Proguard config file needs to be set for release builds.
 */
internal abstract class PRG3Task : ChecklistTask() {
    override var taskCode: String = "PRG3"

    override var taskDescription: String = "proguard files should be set through proguardFiles property. "

    override lateinit var taskAction: () -> ChecklistTaskResult

    init {
        // An empty list fails the check, and the result text then ends with "Found: []".
        taskAction = {
            val releaseBuildType =
                buildTypeProvider.getBuildType(project, AndroidBuildType.RELEASE)
            val proguardFiles = releaseBuildType.proguardFiles
            status = ChecklistTaskStatus.enumerateTaskStatus(proguardFiles.isNotEmpty())
            ChecklistTaskResult(
                taskCode = taskCode,
                status = status,
                taskDescription = taskDescription + "Found: $proguardFiles"
            )
        }
    }
}
