/*
 * Always reports INFO for the unit-test check without reading any test results, so its message is
 * only the description.
 */
package com.valranix.checklist.task.general

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

abstract class GEN5Task : ChecklistTask() {
    override var taskCode: String = "GEN5"
    override var taskDescription: String = "Verify that unit tests ran and did not fail"

    /**
     * Nothing is appended, so the report shows exactly taskDescription.
     */
    override var taskAction: (() -> ChecklistTaskResult) = {
        status = ChecklistTaskStatus.INFO
        ChecklistTaskResult(taskCode, status, taskDescription)
    }


}
