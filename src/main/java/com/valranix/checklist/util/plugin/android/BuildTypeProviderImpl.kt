package com.valranix.checklist.util.plugin.android

import com.android.build.api.dsl.BuildType
import com.valranix.checklist.util.project.ProjectExtensions.commonExtension
import org.gradle.api.Project

class BuildTypeProviderImpl : IBuildTypeProvider {
    /**
     * getByName throws when no build type with that name exists.
     */
    override fun getBuildType(project: Project, buildType: AndroidBuildType): BuildType {
        return project.commonExtension.buildTypes
            .getByName(buildType.buildTypeName)
    }
}
