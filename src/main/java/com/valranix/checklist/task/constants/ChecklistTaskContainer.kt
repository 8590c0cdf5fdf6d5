/*
 * Lists every check as a map from its code to its task class, 18 entries in all. The test builds
 * its expected task names from these keys, for example checklistReleaseB1 for "B1" on the release
 * variant.
 */
package com.valranix.checklist.task.constants

import com.valranix.checklist.task.ChecklistTask
import com.valranix.checklist.task.apk.APK2Task
import com.valranix.checklist.task.build.B10Task
import com.valranix.checklist.task.build.B1Task
import com.valranix.checklist.task.build.B5Task
import com.valranix.checklist.task.distribution.DIST2Task
import com.valranix.checklist.task.general.GEN1Task
import com.valranix.checklist.task.general.GEN4Task
import com.valranix.checklist.task.general.GEN5Task
import com.valranix.checklist.task.manifest.MAN1Task
import com.valranix.checklist.task.manifest.MAN2Task
import com.valranix.checklist.task.manifest.MAN3Task
import com.valranix.checklist.task.manifest.MAN5Task
import com.valranix.checklist.task.permissions.PERM1Task
import com.valranix.checklist.task.proguard.PRG3Task
import com.valranix.checklist.task.proguard.PRG6Task
import com.valranix.checklist.task.signing.SIGN2Task
import com.valranix.checklist.task.signing.SIGN3Task
import com.valranix.checklist.task.signing.SIGN4Task

// Every check, by the code its task name ends with
object ChecklistTaskContainer {
    /**
     * mapOf keeps insertion order, so iterating the keys yields the order written here. If a key
     * were repeated, only the last class would stay and one check would disappear without an
     * error.
     */
    val tasks: Map<String, Class<out ChecklistTask>> = mapOf(
        "APK2" to APK2Task::class.java,
        "B1" to B1Task::class.java,
        "B5" to B5Task::class.java,
        "B10" to B10Task::class.java,
        "DIST2" to DIST2Task::class.java,
        "GEN1" to GEN1Task::class.java,
        "GEN4" to GEN4Task::class.java,
        "GEN5" to GEN5Task::class.java,
        "MAN1" to MAN1Task::class.java,
        "MAN2" to MAN2Task::class.java,
        "MAN3" to MAN3Task::class.java,
        "MAN5" to MAN5Task::class.java,
        "PERM1" to PERM1Task::class.java,
        "PRG3" to PRG3Task::class.java,
        "PRG6" to PRG6Task::class.java,
        "SIGN2" to SIGN2Task::class.java,
        "SIGN3" to SIGN3Task::class.java,
        "SIGN4" to SIGN4Task::class.java,
    )
}
