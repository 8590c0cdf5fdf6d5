package com.valranix.checklist.task.proguard

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.util.plugin.android.AndroidBuildType

/**
 * @Description minifyEnabled and shrinkResources in Gradle file need to be set to true
 */
internal abstract class PRG6Task : ChecklistTask() {
    /**
     * The result text reports each flag separately so a failure shows which one is off.
     */
    override var taskCode: String = "PRG6"

    override var taskDescription: String = "minifyEnabled and shrinkResources should be set to true. "

    override lateinit var taskAction: () -> ChecklistTaskResult

    init {
        // Both flags must be true on the release build type; minification alone still fails.
        taskAction = {
            val releaseBuildType =
                buildTypeProvider.getBuildType(project, AndroidBuildType.RELEASE)
            val isApkObfuscated = releaseBuildType.isMinifyEnabled && releaseBuildType.isShrinkResources
            status = ChecklistTaskStatus.enumerateTaskStatus(isApkObfuscated)
            ChecklistTaskResult(
                taskCode = taskCode,
                status = status,
                taskDescription = taskDescription + "Found: MinifyEnabled:${releaseBuildType.isMinifyEnabled}\n" +
                        "ShrinkResources: ${releaseBuildType.isShrinkResources}"
            )
        }
    }
}
