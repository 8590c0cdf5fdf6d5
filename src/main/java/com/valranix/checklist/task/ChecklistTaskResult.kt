/*
 * Carries one checklist task's code, status and description as a serializable value.
 */
package com.valranix.checklist.task

import com.valranix.checklist.task.constants.ChecklistTaskStatus
import kotlinx.serialization.Serializable

/**
 * The serialization plugin requires ChecklistTaskStatus to be serializable too.
 */
@Serializable
data class ChecklistTaskResult(
    val taskCode: String,
    val status: ChecklistTaskStatus,
    val taskDescription: String
)
