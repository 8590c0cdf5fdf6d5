package com.valranix.checklist.task.build

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.task.constants.ChecklistTaskStatus

/***
 * Task Description : Google Play Services API should be included as separate dependencies.
 */
abstract class B10Task : ChecklistTask() {
    /**
     * Its result message is the bare description.
     */
    override var taskCode = "B10"
    override var taskDescription = "Google Play Services API should be included as separate dependencies. "
    /**
     * This task always reports INFO and never inspects dependencies, so it can never pass or fail.
     */
    override var taskAction = {
        status = ChecklistTaskStatus.INFO
        ChecklistTaskResult(taskCode, status, taskDescription)
    }
}
