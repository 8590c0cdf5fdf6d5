/*
 * Runs an external command through Gradle's project.exec once fileHelper confirms its executable
 * exists, and returns the captured standard output as text.
 */
package com.valranix.checklist.util.command

import com.valranix.checklist.exception.UtilityNotFoundException
import com.valranix.checklist.util.file.ChecklistFileHelper
import java.io.ByteArrayOutputStream
import org.gradle.api.Project

class CommandExecutor(private val fileHelper: ChecklistFileHelper) {

    /**
     * command defaults to cmd[0], the path that gets checked; an empty cmd array throws before any
     * check.
     */
    fun executeCommand(project: Project, cmd: Array<String>, command: String = cmd[0]): String {
        if (!fileHelper.doesFileExist(command))
            throw UtilityNotFoundException("Checklist couldn't find $command.")

        val byteArrayOS = ByteArrayOutputStream()
        project.exec {
            it.setCommandLine(*cmd)
            it.standardOutput = byteArrayOS
        }
        return byteArrayOS.toString()
    }
}
