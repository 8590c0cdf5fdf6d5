/*
 * Outcome of one check; enumerateTaskStatus yields only SUCCESS or FAIL.
 */
package com.valranix.checklist.task.constants

enum class ChecklistTaskStatus {
    SUCCESS,
    FAIL,
    SKIP,
    INFO;

    companion object {
        fun enumerateTaskStatus(isSuccess: Boolean) = if (isSuccess) SUCCESS else FAIL
    }
}
