package com.valranix.checklist.util.plugin.android

// Availabe Android Build Types
enum class AndroidBuildType(val buildTypeName: String) {
    /**
     * Each name must match a build type declared in the Android DSL, or lookup by name fails.
     */
    DEBUG("debug"),
    RELEASE("release")
}
