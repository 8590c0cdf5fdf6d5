/*
 * Adds the release APK's signing details, as returned by keytoolHelper, to the report, turning
 * newlines into <br/> breaks.
 */
package com.valranix.checklist.task.signing

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

abstract class SIGN4Task : ChecklistTask() {
    override var taskCode = "SIGN4"
    override var taskDescription =
        "Make sure the release APK is signed with release keystore using keytool command"
    override var taskAction = {
        status = ChecklistTaskStatus.SUCCESS
        val reportMessage = taskDescription +
                "<br/>" +
                keytoolHelper.getSigningInfoFromAPK(project, apkPath).replace("\n", "<br/>")

        ChecklistTaskResult(
            taskCode,
            status,
            reportMessage
        )
    }
}
