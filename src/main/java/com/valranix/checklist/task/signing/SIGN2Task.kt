/*
 * Fails the build check when the APK carries a file named like the release keystore. It reads the
 * APK's file list and the release build type's signing config, then compares only the keystore's
 * file name, not its path or contents. The report text is the task description, plus an HTML line
 * break and a reason on failure.
 */
package com.valranix.checklist.task.signing

import com.android.build.api.dsl.ApplicationBuildType
import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.util.plugin.android.AndroidBuildType

abstract class SIGN2Task : ChecklistTask() {
    override var taskCode = "SIGN2"
    override var taskDescription = "APK should not contain release keystore files."
    /**
     * Sets the inherited status as a side effect and returns a result that carries the same
     * status.
     */
    override var taskAction: () -> ChecklistTaskResult = {
        val apkFiles = apkAnalyzerHelper.getFiles(project, apkPath)
        val releaseBuildType = buildTypeProvider.getBuildType(project, AndroidBuildType.RELEASE)
        val releaseSigningConfig =
            (releaseBuildType as? ApplicationBuildType)?.signingConfig
        val releaseStoreFile = releaseSigningConfig?.storeFile

        val reportMessageBuilder = StringBuilder(taskDescription)
        status = when {
            // Null whenever the build type isn't an ApplicationBuildType, has no signing config,
            // or has no store file. Testing this first lets the next branch read the name without
            // a null check.
            releaseStoreFile == null -> {
                reportMessageBuilder.append("<br/>")
                reportMessageBuilder.append("Release SigningConfig is missing")
                ChecklistTaskStatus.FAIL
            }

            // Matches on the bare name, so a store file at /keys/release.jks fails only if the
            // list holds exactly "release.jks".
            apkFiles.contains(releaseStoreFile.name) -> {
                reportMessageBuilder.append("<br/>")
                reportMessageBuilder.append("APK contains file named identical to storeFile: ")
                reportMessageBuilder.append(releaseStoreFile.name)
                ChecklistTaskStatus.FAIL
            }

            else -> ChecklistTaskStatus.SUCCESS
        }

        ChecklistTaskResult(
            taskCode = taskCode,
            status = status,
            taskDescription = reportMessageBuilder.toString()
        )
    }
}
