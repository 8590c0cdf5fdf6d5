/*
 * Reads the current git branch name by running git through CommandExecutor. Git's path is looked
 * up with which on each use, and the repository check must pass before rev-parse prints the
 * abbreviated HEAD name.
 */
package com.valranix.checklist.util.command

import com.valranix.checklist.exception.UtilityNotFoundException
import java.io.ByteArrayOutputStream
import org.gradle.api.Project

class GitHelper(private val commandExecutor: CommandExecutor) {

    fun getBranchName(project: Project): String {
        if (!checkIfGitRepository(project)) {
            throw UtilityNotFoundException("Not a git repository.")
        }

        val output = commandExecutor.executeCommand(project,
            arrayOf(
                getGitPath(project),
                "rev-parse",
                "--abbrev-ref",
                "HEAD"
            )
        )

        return output.trim()
    }

    private fun getGitPath(project: Project) = ByteArrayOutputStream().run {
        project.exec {
            it.setCommandLine("which", "git")
            it.standardOutput = this
        }
        toString().trim()
    }

    /**
     * Runs through sh so the pipe to cat works; command is passed separately because cmd[0] is sh,
     * and the git path is what the executor must check.
     */
    private fun checkIfGitRepository(project: Project) =
        commandExecutor.executeCommand(
            project,
            arrayOf("sh", "-c", "${getGitPath(project)} rev-parse --is-inside-work-tree | cat"),
            command = getGitPath(project)
        ).trim() == "true"
}
