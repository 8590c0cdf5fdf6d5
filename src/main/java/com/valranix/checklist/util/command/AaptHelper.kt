package com.valranix.checklist.util.command

import com.valranix.checklist.util.project.ProjectExtensions.androidComponentsExtension
import com.valranix.checklist.util.project.ProjectExtensions.commonExtension
import org.gradle.api.Project

/**
 * Reads an APK through aapt of the module's build tools.
 */
class AaptHelper(private val commandExecutor: CommandExecutor) {

    /**
     * aapt's badging: package, versions, SDKs, permissions, features, locales and densities.
     */
    fun getApkSummary(project: Project, apkPath: String): String {
        val sdkDirectory = project.androidComponentsExtension.sdkComponents.sdkDirectory.get().asFile
        // The path follows the module's buildToolsVersion, so changing that version needs the
        // matching build-tools folder in the SDK.
        val aaptPath = sdkDirectory.resolve("build-tools/${project.commonExtension.buildToolsVersion}/aapt").path
        return commandExecutor.executeCommand(project, arrayOf(aaptPath, "dump", "badging", apkPath))
    }
}
