/*
 * Sets up a "checklist" extension and, for each release variant of an Android project, registers
 * one check task per entry in ChecklistTaskContainer and a per-variant report task that collects
 * their JSON result files. A global "checklist" task depends on every per-variant report task.
 * Check tasks are configured lazily: each gets the variant's APK artifact and a result file under
 * intermediates, and is skipped according to the project type and the extension's settings.
 */
package com.valranix.checklist

import com.android.build.api.artifact.SingleArtifact
import com.android.build.api.variant.LibraryAndroidComponentsExtension
import com.android.build.api.variant.Variant
import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.constants.ChecklistTaskContainer
import com.valranix.checklist.task.constants.ChecklistTaskType
import com.valranix.checklist.task.report.ChecklistFinalTask
import com.valranix.checklist.util.extensions.StringExtensions.capitalize
import com.valranix.checklist.util.file.ChecklistFileHelper
import com.valranix.checklist.util.plugin.android.AndroidBuildType
import com.valranix.checklist.util.project.ProjectExtensions.androidComponentsExtension
import org.gradle.api.DefaultTask
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.tasks.TaskProvider
import java.io.File
import java.util.Locale

/**
 * Main plugin class for Checklist.
 *
 * @property checklistPluginExtension [ChecklistPluginExtension]
 */
class ChecklistPlugin : Plugin<Project> {
    /**
     * Assigned at the start of apply; registerChecklistReportTask and the task-configuration
     * lambdas read it, so they depend on apply having run first.
     */
    private lateinit var checklistPluginExtension: ChecklistPluginExtension

    override fun apply(project: Project) {
        checklistPluginExtension = project.extensions.create(
            "checklist",
            ChecklistPluginExtension::class.java,
        )

        // In a library project every check task ends up skipped through skipChecklist, but the
        // tasks are still registered.
        val projectTaskType = getTaskType(project)
        if (projectTaskType == ChecklistTaskType.LIBRARY) {
            checklistPluginExtension.skipChecklist = true
        }

        // The default is filled in only when the folder is blank at apply time; for example, build
        // dir /p/build gives /p/build/reports/checklist.
        if (checklistPluginExtension.reportFolder.isBlank()) {
            checklistPluginExtension.reportFolder = project.buildDir.toString() + File.separator + "reports" +
                    File.separator + "checklist"
        }

        // Filled by the onVariants callback below, one report-task provider per release variant,
        // and handed to the global task's dependsOn.
        val checklistReportTaskProviders = mutableListOf<TaskProvider<out DefaultTask>>()
        project.androidComponentsExtension.onVariants { variant ->
            if (variant.buildType?.lowercase(Locale.getDefault()) != AndroidBuildType.RELEASE.buildTypeName) {
                return@onVariants
            }

            val apkDirectory = variant.artifacts.get(SingleArtifact.APK)
            // For example, variant "release" becomes "Release", giving check task names like
            // "checklistRelease" followed by the container entry name.
            val variantName = variant.name.capitalize()


            // grouping task providers
            val checklistTaskProviders = mutableListOf<TaskProvider<out ChecklistTask>>()

            ChecklistTaskContainer.tasks.forEach { (name, task) ->
                val taskName = "checklist${variantName}$name"
                val provider = project.tasks.register(taskName, task) { checkTask ->
                    checkTask.apkDirectory.set(apkDirectory)
                    checkTask.resultFile.set(
                        project.layout.buildDirectory.file(
                            "intermediates/checklist/taskResults/${variant.name}/${name}.json",
                        ),
                    )
                    checkTask.builtArtifactsLoader.set(variant.artifacts.getBuiltArtifactsLoader())

                    // should skip task
                    val shouldSkipTask =
                        checklistPluginExtension.skippedTasks.contains(checkTask.name.replace(variantName, ""))

                    // A task is skipped if its declared types exclude this project's type, if the
                    // user listed it, or if the whole checklist is switched off.
                    if (!checkTask.taskType.contains(projectTaskType) ||
                        (shouldSkipTask || checklistPluginExtension.skipChecklist)
                    ) {
                        checkTask.skipTask()
                    }
                }
                checklistTaskProviders.add(provider)
            }

            // checklist task for every variant
            val checklistFinalTaskProvider = registerChecklistReportTask(project, variant, checklistTaskProviders)
            checklistReportTaskProviders.add(checklistFinalTaskProvider)
        }

        // global checklist task
        project.tasks.register("checklist", DefaultTask::class.java) {
            it.dependsOn(checklistReportTaskProviders)
        }
    }

    /**
     * register [ChecklistFinalTask] per build variant
     */
    private fun registerChecklistReportTask(
        project: Project,
        variant: Variant,
        checklistTaskProviders: List<TaskProvider<out ChecklistTask>>,
    ): TaskProvider<ChecklistFinalTask> {
        // The report path is computed when the variant is processed, not when the report task
        // runs.
        val reportPath = checklistPluginExtension.getReportPath(variant.name)
        return project.tasks.register(
            "checklist${variant.name.capitalize()}",
            ChecklistFinalTask::class.java,
        ) { reportTask ->
            checklistTaskProviders.forEach { providerTask ->
                reportTask.resultsFiles.add(
                    providerTask.flatMap {
                        it.resultFile
                    },
                )
            }
            reportTask.fileHelperProvider.set(ChecklistFileHelper())
            reportTask.reportDirectory.set(project.file(reportPath))
        }
    }

    /**
     * Returns the [ChecklistTaskType] according to the project type.
     *
     * @param project The project
     */
    private fun getTaskType(project: Project): ChecklistTaskType {
        // Any components extension that is not the library one is treated as an application.
        return if (project.androidComponentsExtension is LibraryAndroidComponentsExtension) {
            ChecklistTaskType.LIBRARY
        } else {
            ChecklistTaskType.APPLICATION
        }
    }
}
