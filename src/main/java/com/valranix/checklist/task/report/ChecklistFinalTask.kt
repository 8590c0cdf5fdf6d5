/*
 * Gradle task that turns the JSON-serialized check results into an HTML report and an XML report
 * in the report directory. It decodes each file in resultsFiles into a ChecklistTaskResult and
 * builds a ProjectInfo for the current module. It then hands both to ChecklistReportGenerator,
 * together with a map from report type to output file.
 */
package com.valranix.checklist.task.report

import com.android.build.api.dsl.ApplicationDefaultConfig
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.util.file.ChecklistFileHelper
import com.valranix.checklist.util.project.ProjectExtensions.commonExtension
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File
import kotlinx.serialization.json.Json
import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.file.RegularFile
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

@Suppress("UnstableApiUsage")
abstract class ChecklistFinalTask : DefaultTask() {
    @get:InputFiles
    abstract val resultsFiles: ListProperty<RegularFile>

    @get:OutputDirectory
    abstract val reportDirectory: DirectoryProperty

    /**
     * Marked internal, so the helper takes no part in Gradle's input and output tracking.
     */
    @get:Internal
    abstract val fileHelperProvider: Property<ChecklistFileHelper>

    @TaskAction
    fun run() {
        val fileHelper = fileHelperProvider.get()
        // With a report directory of /out, the base name becomes /out/checklist-report, which
        // gives /out/checklist-report.html and /out/checklist-report.xml.
        val reportName = "${reportDirectory.get()}${File.separator}checklist-report"
        // The keys must equal the strategies' reportType values, or that report is skipped.
        val enabledReports = mapOf(
            "html" to fileHelper.getFileWithDirectoryAssurance("$reportName.html"),
            "xml" to fileHelper.getFileWithDirectoryAssurance("$reportName.xml")
        )
        val reportGenerator = ChecklistReportGenerator(enabledReports)
        val projectInfo = ProjectInfo(
            name = project.rootProject.name,
            moduleName = project.name,
            // Only application modules carry a version name
            versionName = (project.commonExtension.defaultConfig as? ApplicationDefaultConfig)
                ?.versionName ?: ""
        )
        // Files are decoded in list order, and a file holding invalid JSON makes the task fail.
        val results = resultsFiles.get().map {
            Json.decodeFromString<ChecklistTaskResult>(it.asFile.readText())
        }
        reportGenerator.generateReports(projectInfo, results)
    }
}
