/*
 * Prints an APK's signer certificates by running keytool -printcert -jarfile through
 * CommandExecutor, after locating keytool with which, and returns keytool's output text.
 */
package com.valranix.checklist.util.command

import java.io.ByteArrayOutputStream
import org.gradle.api.Project

class KeytoolHelper(private val commandExecutor: CommandExecutor) {

    fun getSigningInfoFromAPK(project: Project, apkPath: String) =
        commandExecutor.executeCommand(
            project,
            arrayOf(getKeytoolPath(project), "-printcert", "-jarfile", apkPath)
        )


    private fun getKeytoolPath(project: Project) = ByteArrayOutputStream().run {
        project.exec {
            it.setCommandLine("which", "keytool")
            it.standardOutput = this
        }
        toString().trim()
    }
}
