package com.valranix.checklist.task.constants

// Module types a check can run on
enum class ChecklistTaskType {
    /**
     * ChecklistTask runs on both types unless a check narrows taskType.
     */
    APPLICATION,
    LIBRARY
}
