/*
 * Fails when any android:required attribute in the APK manifest is true. The action reads the
 * manifest XML and collects the attribute's values from every node. A null result becomes an empty
 * list, so a manifest with no such attribute passes.
 */
package com.valranix.checklist.task.permissions

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

/**
 * @Description Use uses-features carefully. Don't cause  <required> attr field will be true (by default).
 */
abstract class PERM1Task : ChecklistTask() {
    override var taskCode: String = "PERM1"

    override var taskDescription: String = "android:required should set false in the manifest. "

    override lateinit var taskAction: () -> ChecklistTaskResult

    init {
        taskAction = {
            val xml = apkAnalyzerHelper.getManifest(project, apkPath)

            val requiredAttributeValues = xmlParser.findAttributesWithinNodes<String>(
                xml = xml,
                attributeName = "android:required"
            ).orEmpty()

            val requiredFieldFound = requiredAttributeValues.any {
                // toBoolean is true only for "true", ignoring case, so "false", an empty string or
                // any other text does not count.
                it.toBoolean()
            }

            status = ChecklistTaskStatus.enumerateTaskStatus(!requiredFieldFound)

            ChecklistTaskResult(
                taskCode = taskCode,
                status = status,
                taskDescription = taskDescription + "Found: $requiredFieldFound"
            )
        }
    }
}
