// Stand-in for the Gradle program (no Gradle distribution can be had here): loads one module with
// Gradle 8.5's own ProjectBuilder and runs tasks of it in dependency order, as `gradle -p <dir> <task>...`.
// The Android Gradle Plugin's own tasks are not run: they need the Android SDK.
package gradlestandin

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile
import kotlin.system.exitProcess
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder

/**
 * Gradle's module registry finds its modules as jars named `<module>-8.5.jar` on the class path (and the
 * jars their `runtime=` lines name): links to the one gradle-api jar stand for them all.
 */
private fun addGradleModulesToClassPath() {
    val classPath = System.getProperty("java.class.path").split(File.pathSeparator)
    val gradleApiJar = File(classPath.first { File(it).name == "gradle-api-8.5.jar" })
    // Beside the launcher's classes, in the build folder
    val launcherClasses = File(::loadProject.javaClass.protectionDomain.codeSource.location.toURI())
    val moduleDirectory = File(launcherClasses.parentFile, "gradle-modules").apply { mkdirs() }
    val jarNames = ZipFile(gradleApiJar).use { zip ->
        zip.entries().asSequence().map { it.name }.filter { it.endsWith("-classpath.properties") && '/' !in it }
            .flatMap { entry ->
                val runtime = zip.getInputStream(zip.getEntry(entry)).reader().readLines()
                    .firstOrNull { it.startsWith("runtime=") }?.removePrefix("runtime=")?.split(',').orEmpty()
                runtime.filter { it.isNotBlank() } + (entry.removeSuffix("-classpath.properties") + "-8.5.jar")
            }.toSet()
    }
    val links = jarNames.map { File(moduleDirectory, it) }
    links.filterNot { it.exists() }.forEach { Files.createSymbolicLink(it.toPath(), gradleApiJar.toPath()) }
    System.setProperty("java.class.path", (classPath + links.map { it.path }).joinToString(File.pathSeparator))
}

/**
 * The module in [projectDirectory], evaluated.
 */
fun loadProject(projectDirectory: File): Project {
    if (System.getProperty("java.class.path").split(File.pathSeparator).none { it.endsWith("gradle-core-8.5.jar") }) {
        addGradleModulesToClassPath()
    }
    val project = ProjectBuilder.builder()
        .withProjectDir(projectDirectory)
        .withName(projectDirectory.name)
        .withGradleUserHomeDir(File(projectDirectory, "build/gradle-user-home"))
        .build()
    // Evaluation applies the folder's build.gradle
    (project as ProjectInternal).evaluate()
    return project
}

/**
 * Runs the named tasks after the tasks they depend on, each once.
 */
fun runTasks(project: Project, taskNames: List<String>) {
    val orderedTasks = LinkedHashSet<Task>()
    fun visit(task: Task) {
        if (task in orderedTasks) return
        if (!isAndroidPluginTask(task)) task.taskDependencies.getDependencies(task).forEach(::visit)
        orderedTasks.add(task)
    }
    taskNames.forEach { visit(project.tasks.getByName(it)) }
    orderedTasks.forEach { task ->
        if (isAndroidPluginTask(task)) {
            println("> Task :${task.name} NOT RUN (the Android Gradle Plugin's task needs the Android SDK: its outputs must be in place)")
        } else {
            println("> Task :${task.name}")
            // Runs every action without checking onlyIf or up-to-date state, unlike Gradle, which
            // may skip a task for either reason.
            task.actions.forEach { it.execute(task) }
        }
    }
}

private fun isAndroidPluginTask(task: Task) = task.javaClass.name.startsWith("com.android.")

fun main(arguments: Array<String>) {
    val projectDirectory = File(arguments[arguments.indexOf("-p") + 1]).absoluteFile
    val taskNames = arguments.filterIndexed { index, argument -> argument != "-p" && arguments.getOrNull(index - 1) != "-p" }
    val exitCode = try {
        runTasks(loadProject(projectDirectory), taskNames)
        println("BUILD SUCCESSFUL")
        0
    } catch (failure: Throwable) {
        val causes = generateSequence(failure) { it.cause }.joinToString("\n> ") { "${it.javaClass.name}: ${it.message}" }
        System.err.println("FAILURE: Build failed with an exception.\n> $causes\nBUILD FAILED")
        1
    }
    exitProcess(exitCode)
}
