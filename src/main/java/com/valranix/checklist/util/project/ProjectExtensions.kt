/*
 * Exposes Android plugin extensions as read-only properties on a Gradle Project; each access looks
 * the extension up by type again.
 */
package com.valranix.checklist.util.project

import com.android.build.api.dsl.CommonExtension
import com.android.build.api.variant.AndroidComponentsExtension
import org.gradle.api.Project

// Extensions are being used for easier access to project properties
object ProjectExtensions {
    val Project.androidComponentsExtension: AndroidComponentsExtension<*, *, *>
        get() = extensions.getByType(AndroidComponentsExtension::class.java)

    /**
     * Build type lookups go through this, and getByType throws when no such extension is
     * registered.
     */
    val Project.commonExtension: CommonExtension<*, *, *, *, *>
        get() = extensions.getByType(CommonExtension::class.java)
}
