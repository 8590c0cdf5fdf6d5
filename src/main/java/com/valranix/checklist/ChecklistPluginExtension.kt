package com.valranix.checklist

import com.valranix.checklist.task.constants.InstallLocationValue
import java.io.File

/**
 * The `checklist { }` block of a module's build script.
 */
open class ChecklistPluginExtension {
    var skipChecklist: Boolean = false
    /**
     * Left empty, getReportPath gives a path from the file-system root, such as "/release".
     */
    var reportFolder: String = ""
    // Task names without the variant, such as checklistB1
    var skippedTasks: List<String> = emptyList()
    // Maximum APK or AAR size in kb; 0 leaves each check its own default
    var maxOutputSize: Int = 0
    var resConfigs: List<String> = listOf("en")
    var minSDKVersion: Int = 21
    var branchPrefix: String = "release/"
    // A non-blank result replaces the branch git reports
    var branchNameResolver: () -> String = { "" }
    /**
     * Matches only three dot-separated numbers, such as 2.0.1 but not 1.2.
     */
    var versionNamePattern: String = "^\\d+\\.\\d+\\.\\d+$"
    var allowedInstallLocations: List<InstallLocationValue> =
        listOf(InstallLocationValue.AUTO, InstallLocationValue.INTERNAL_ONLY)

    /**
     * With reportFolder "build/reports" and variant "release", this gives "build/reports/release"
     * on Unix.
     */
    fun getReportPath(variantName: String) = reportFolder + File.separator + variantName
}
