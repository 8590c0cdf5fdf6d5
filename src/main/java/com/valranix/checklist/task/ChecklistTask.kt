/*
 * Gives every check task a common base: a subclass supplies a code, a description and an action,
 * and run turns that action's result into JSON in the task's result file. The apkanalyzer, aapt,
 * git and keytool helpers share one CommandExecutor, which is built over the same file helper that
 * run writes with. The plugin extension is read when the task is constructed. skipTask has to be
 * called before the task executes for its SKIP result to take effect. apkPath reads AGP's output
 * metadata on every get, so it works only once the APK directory holds a build.
 */
package com.valranix.checklist.task

import com.android.build.api.variant.BuiltArtifactsLoader
import com.valranix.checklist.ChecklistPluginExtension
import com.valranix.checklist.task.constants.ChecklistTaskStatus
import com.valranix.checklist.task.constants.ChecklistTaskType
import com.valranix.checklist.util.command.AaptHelper
import com.valranix.checklist.util.command.ApkAnalyzerHelper
import com.valranix.checklist.util.command.CommandExecutor
import com.valranix.checklist.util.command.GitHelper
import com.valranix.checklist.util.command.KeytoolHelper
import com.valranix.checklist.util.file.ChecklistFileHelper
import com.valranix.checklist.util.file.XmlParser
import com.valranix.checklist.util.file.XmlParserImpl
import com.valranix.checklist.util.plugin.android.BuildTypeProviderImpl
import com.valranix.checklist.util.plugin.android.IBuildTypeProvider
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

/**
 * Base of every check: runs [taskAction] and writes its [ChecklistTaskResult] as JSON to [resultFile],
 * or a SKIP result once [skipTask] was called.
 */
abstract class ChecklistTask : DefaultTask() {
    /**
     * Becomes the code of a SKIP result, and the reports print it in their code column.
     */
    @get:Internal
    abstract var taskCode: String

    @get:Internal
    abstract var taskDescription: String

    /**
     * Both module types by default; a subclass that runs on one type overrides this list.
     */
    @get:Internal
    open var taskType: MutableList<ChecklistTaskType> =
        mutableListOf(ChecklistTaskType.APPLICATION, ChecklistTaskType.LIBRARY)

    /**
     * Called only from run, and only when skipTask was not called; its result is serialized as it
     * is.
     */
    @get:Internal
    abstract var taskAction: () -> ChecklistTaskResult

    /**
     * lateinit: reading it before anything assigns it throws UninitializedPropertyAccessException.
     */
    @get:Internal
    lateinit var status: ChecklistTaskStatus

    // Library variants have no APK
    @get:Optional
    @get:InputFiles
    abstract val apkDirectory: DirectoryProperty

    @get:OutputFile
    abstract val resultFile: RegularFileProperty

    /**
     * Gives apkPath the loader that reads the APK directory's output metadata.
     */
    @get:Internal
    abstract val builtArtifactsLoader: Property<BuiltArtifactsLoader>

    // Read here, before the checks' own initialisers use it
    @get:Internal
    val checklistPluginExtension: ChecklistPluginExtension =
        project.extensions.getByType(ChecklistPluginExtension::class.java)

    private val fileHelper = ChecklistFileHelper()
    /**
     * The executor shares the file helper that run uses to write results.
     */
    private val commandExecutor = CommandExecutor(fileHelper)

    /**
     * The four tool helpers below share commandExecutor, so every external command they start goes
     * through it.
     */
    @get:Internal
    val apkAnalyzerHelper = ApkAnalyzerHelper(commandExecutor)

    @get:Internal
    val aaptHelper = AaptHelper(commandExecutor)

    @get:Internal
    val gitHelper = GitHelper(commandExecutor)

    @get:Internal
    val keytoolHelper = KeytoolHelper(commandExecutor)

    @get:Internal
    val xmlParser: XmlParser = XmlParserImpl()

    @get:Internal
    val buildTypeProvider: IBuildTypeProvider = BuildTypeProviderImpl()

    /**
     * The first output that AGP lists in the APK directory's metadata.
     */
    @get:Internal
    val apkPath: String
        get() = checkNotNull(builtArtifactsLoader.get().load(apkDirectory.get())) {
            "No built APK in ${apkDirectory.get()}"
        }.elements.first().outputFile

    /**
     * Set only by skipTask, so the action runs unless a skip was requested first.
     */
    private var isSkipped = false

    fun skipTask() {
        isSkipped = true
    }

    /**
     * An exception from taskAction propagates out of run, and no result file is written for that
     * execution.
     */
    @TaskAction
    fun run() {
        val result = if (isSkipped) {
            // The description becomes the SKIP row's message in both reports.
            ChecklistTaskResult(taskCode, ChecklistTaskStatus.SKIP, taskDescription)
        } else {
            taskAction()
        }
        // Missing parent folders are created first; writeText replaces any earlier result.
        fileHelper.getFileWithDirectoryAssurance(resultFile.get().asFile.path)
            .writeText(Json.encodeToString(result))
    }
}
