/*
 * Holds a project's name, module name and nullable version name.
 */
package com.valranix.checklist.util.project

data class ProjectInfo(
    val name: String,
    val moduleName: String,
    val versionName: String?
)
