package com.valranix.checklist.util.plugin.android

import com.android.build.api.dsl.BuildType
import org.gradle.api.Project

// Abstraction for getting a Build Type
interface IBuildTypeProvider {
    /**
     * Returns the build type registered under the enum's name for this project.
     */
    fun getBuildType(project: Project, buildType: AndroidBuildType): BuildType
}
