/*
 * Runs the SDK's apkanalyzer, found under the SDK directory that AGP reports, as one process per
 * call and turns its text output into values. File size and minSdk are parsed directly from the
 * trimmed output. Manifest attributes come from printing the whole manifest and reading the
 * manifest node through the given XmlParser, so each attribute getter starts its own process.
 */
package com.valranix.checklist.util.command

import com.valranix.checklist.util.file.XmlParser
import com.valranix.checklist.util.project.ProjectExtensions.androidComponentsExtension
import org.gradle.api.Project

/**
 * Reads an APK through the Android SDK's apkanalyzer.
 */
class ApkAnalyzerHelper(private val commandExecutor: CommandExecutor) {

    // Size in bytes
    fun getOutputSize(project: Project, apkPath: String) =
        runApkAnalyzer(project, "apk", "file-size", apkPath).trim().toLong()

    /**
     * toInt throws NumberFormatException unless the trimmed output is a bare integer.
     */
    fun getMinSdkVersion(project: Project, apkPath: String) =
        runApkAnalyzer(project, "manifest", "min-sdk", apkPath).trim().toInt()

    fun getManifest(project: Project, apkPath: String) =
        runApkAnalyzer(project, "manifest", "print", apkPath)

    /**
     * Bare names of the files in the APK, without their folders.
     */
    fun getFiles(project: Project, apkPath: String) =
        runApkAnalyzer(project, "files", "list", apkPath).lines()
            .map { it.trim().substringAfterLast('/') }
            .filter { it.isNotEmpty() }

    // -1 when the manifest has no versionCode
    fun getVersionCode(project: Project, apkPath: String, xmlParser: XmlParser) =
        getManifestAttribute(project, apkPath, xmlParser, "android:versionCode")?.toInt() ?: -1

    fun getVersionName(project: Project, apkPath: String, xmlParser: XmlParser) =
        getManifestAttribute(project, apkPath, xmlParser, "android:versionName").orEmpty()

    // -1 when the manifest has no installLocation
    fun getInstallLocation(project: Project, apkPath: String, xmlParser: XmlParser) =
        getManifestAttribute(project, apkPath, xmlParser, "android:installLocation")?.toInt() ?: -1

    /**
     * Takes the first match on a manifest node; null when there is none, which the callers turn
     * into -1 or an empty string.
     */
    private fun getManifestAttribute(project: Project, apkPath: String, xmlParser: XmlParser, attributeName: String) =
        xmlParser.findAttributesWithinNodes<String>(getManifest(project, apkPath), attributeName, "manifest")
            ?.firstOrNull()

    private fun runApkAnalyzer(project: Project, vararg arguments: String): String {
        val sdkDirectory = project.androidComponentsExtension.sdkComponents.sdkDirectory.get().asFile
        // Assumes the cmdline-tools/latest layout; the test shows that with no tool there, the
        // failure is a UtilityNotFoundException naming this path.
        val apkAnalyzerPath = sdkDirectory.resolve("cmdline-tools/latest/bin/apkanalyzer").path
        return commandExecutor.executeCommand(project, arrayOf(apkAnalyzerPath, *arguments))
    }
}
