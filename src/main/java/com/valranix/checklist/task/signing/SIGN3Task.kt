/*
 * Checks that the release build type's signing config has a store password, key alias and key
 * password that are all non-empty. It sets the task status from that check and returns a report
 * showing which of the three are empty. The lambda relies on the inherited buildTypeProvider and
 * project to find the release build type.
 */
package com.valranix.checklist.task.signing

import com.android.build.api.dsl.ApplicationBuildType
import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.util.plugin.android.AndroidBuildType

abstract class SIGN3Task : ChecklistTask() {
    override var taskCode = "SIGN3"
    override var taskDescription =
        "storePassword, keyAlias, keyPassword should be set in the build.gradle file. "
    override var taskAction = {
        val releaseSigningConfig =
            (buildTypeProvider.getBuildType(project, AndroidBuildType.RELEASE) as? ApplicationBuildType)
                ?.signingConfig

        status = ChecklistTaskStatus.enumerateTaskStatus(
            releaseSigningConfig?.let {
                !it.storePassword.isNullOrEmpty() &&
                        !it.keyAlias.isNullOrEmpty() &&
                        !it.keyPassword.isNullOrEmpty()
            } ?: false
        )

        val reportMessage = taskDescription +
                "Found: <br/>" +
                if (releaseSigningConfig == null) {
                    "No signing config found."
                } else {
                    """
                        |StorePassword is empty: ${releaseSigningConfig.storePassword.isNullOrEmpty()} <br/>
                        |KeyAlias is empty: ${releaseSigningConfig.keyAlias.isNullOrEmpty()} <br/>
                        |KeyPassword is empty: ${releaseSigningConfig.keyPassword.isNullOrEmpty()} <br/>
                """.trimMargin()
                }

        ChecklistTaskResult(
            taskCode,
            status,
            reportMessage
        )
    }
}
