/*
 * Tests the plugin end to end. Each test writes a build.gradle and a manifest into a fresh
 * temporary module, packages a release APK with an external script, evaluates the module, runs the
 * checklist task and reads the XML report back. A passing app, an app set up to fail every
 * pass-or-fail check, a library module and an SDK without apkanalyzer cover the success, failure,
 * skip and missing-tool paths.
 */
package com.valranix.checklist

import com.valranix.checklist.exception.UtilityNotFoundException
import com.valranix.checklist.task.constants.ChecklistTaskContainer
import gradlestandin.loadProject
import gradlestandin.runTasks
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.gradle.api.Project
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import org.w3c.dom.Element

/**
 * Modules written here, evaluated with the real AGP through the Gradle stand-in's launcher, their APKs
 * built by the example's packaging script.
 */
class ChecklistPluginTest {
    @TempDir
    lateinit var moduleDirectory: File

    /**
     * Relative to the working directory, so the tests must run from the project root; absoluteFile
     * resolves it before it goes into local.properties.
     */
    private val sdkStandIn = File("stubs/android-sdk").absoluteFile

    /**
     * Checks that end only in SUCCESS or FAIL. The others are asserted separately: DIST2 and GEN5
     * skip, MAN1 reports INFO, and MAN2, GEN4 and SIGN4 are matched by their messages. B10 is only
     * counted.
     */
    private val passOrFailChecks =
        listOf("APK2", "B1", "B5", "GEN1", "MAN3", "MAN5", "PERM1", "PRG3", "PRG6", "SIGN2", "SIGN3")

    @Test
    fun `an app that passes gets every task, passes each check and writes both reports`() {
        // skippedTasks names checklistGEN5 without the variant, and the release task still skips.
        // The resolver returns a release/ branch so that GEN1 passes.
        val project = appModule(
            manifestAttributes = """android:versionCode="7" android:versionName="2.0.1"""",
            checklist = "branchNameResolver = { 'release/2.0' }\n skippedTasks = ['checklistGEN5']",
        )
        // One task per container code, plus checklistRelease and checklist, and no other task name
        // starting with checklist.
        val checkTasks = ChecklistTaskContainer.tasks.keys.map { "checklistRelease$it" }
        assertEquals(
            (checkTasks + "checklistRelease" + "checklist").toSet(),
            project.tasks.names.filter { it.startsWith("checklist") }.toSet(),
        )

        runTasks(project, listOf("checklist"))

        val checks = reportedChecks()
        // All 18 checks write a row, so skipping GEN5 gives a SKIP row instead of dropping it.
        assertEquals(18, checks.size)
        passOrFailChecks.forEach { assertEquals("SUCCESS", checks.getValue(it).first, it) }
        // DIST2 reports SKIP even though skippedTasks names only GEN5.
        assertEquals("SKIP", checks.getValue("DIST2").first)
        assertEquals("SKIP", checks.getValue("GEN5").first)
        assertEquals("INFO", checks.getValue("MAN1").first)
        // The 7 comes from the versionCode in manifestAttributes.
        assertTrue(checks.getValue("MAN1").second.endsWith("Current Version Code: 7"))
        assertTrue(checks.getValue("MAN2").second.endsWith("Current VersionName: 2.0.1"))
        assertTrue("sdkVersion:'21'<br/>" in checks.getValue("GEN4").second)
        assertTrue("Owner: CN=release<br/>" in checks.getValue("SIGN4").second)
        // failed is an empty element: splitting "" gives [""], which reportedSummary filters out.
        assertEquals(listOf<String>(), reportedSummary("failed"))
        assertEquals(listOf("DIST2", "GEN5"), reportedSummary("skipped"))
        // The HTML report puts the message into the cell unescaped.
        assertTrue(File(moduleDirectory, "build/reports/checklist/release/checklist-report.html").readText()
            .contains("<tr><td>MAN1</td><td>INFO</td><td>Version code should be incremented. Current Version Code: 7</td></tr>"))
    }

    @Test
    fun `an app that fails fails each check for its own reason`() {
        File(moduleDirectory, "src/main/assets").mkdirs()
        // An asset with the same file name as the keystore but different content; SIGN2 still
        // fails and names release.jks.
        File(moduleDirectory, "src/main/assets/release.jks").writeText("not the keystore")
        // Each argument breaks a check: preferExternal for MAN5, minSdk 26 for B5, the fr locale
        // for B1, the empty key password for SIGN3, the missing proguardFiles line for PRG3, a 1
        // kb limit for APK2 and a feature branch for GEN1.
        val project = appModule(
            manifestAttributes = """android:versionCode="7" android:versionName="1.2" android:installLocation="preferExternal"""",
            minSdk = 26,
            featureRequired = true,
            resConfigs = "'en', 'fr'",
            keyPassword = "",
            releaseFlags = "minifyEnabled true\n shrinkResources false",
            checklist = "maxOutputSize = 1\n branchNameResolver = { 'feature/login' }",
        )

        runTasks(project, listOf("checklist"))

        val checks = reportedChecks()
        passOrFailChecks.forEach { assertEquals("FAIL", checks.getValue(it).first, it) }
        assertTrue(checks.getValue("APK2").second.endsWith("Allowed maximum size: 1 kb"))
        assertTrue(checks.getValue("B1").second.endsWith("Found: [en, fr]"))
        assertTrue(checks.getValue("B5").second.endsWith("Found: 26"))
        assertTrue(checks.getValue("GEN1").second.endsWith("Found: feature/login"))
        assertTrue(checks.getValue("MAN5").second.endsWith("Found: preferExternal"))
        assertTrue(checks.getValue("PRG3").second.endsWith("Found: []"))
        assertTrue(checks.getValue("SIGN2").second.endsWith("identical to storeFile: release.jks"))
        assertTrue("KeyPassword is empty: true" in checks.getValue("SIGN3").second)
        // Sorting makes the assertion ignore report order: exactly the pass-or-fail checks fail.
        assertEquals(passOrFailChecks.sorted(), reportedSummary("failed").sorted())
    }

    @Test
    fun `a library module skips every check`() {
        // No packaging script runs for the library, so it has no APK; every container check must
        // still report SKIP.
        File(moduleDirectory, "build.gradle").writeText(
            """
            apply plugin: 'com.android.library'
            apply plugin: 'com.valranix.checklist'
            android { namespace 'com.example.library'; compileSdk 34 }
            """.trimIndent(),
        )
        File(moduleDirectory, "local.properties").writeText("sdk.dir=$sdkStandIn")

        runTasks(loadProject(moduleDirectory), listOf("checklist"))

        assertEquals(ChecklistTaskContainer.tasks.keys, reportedChecks().filterValues { it.first == "SKIP" }.keys)
    }

    @Test
    fun `a check stops when the SDK has no apkanalyzer`() {
        // An empty but existing folder is accepted as sdk.dir, so evaluation succeeds and the
        // failure comes only when B5 runs apkanalyzer.
        val emptySdk = File(moduleDirectory, "sdk").apply { mkdirs() }
        val project = appModule(manifestAttributes = """android:versionCode="1"""", sdk = emptySdk)

        // Only B5 and the tasks it depends on run.
        val failure = assertThrows<Throwable> { runTasks(project, listOf("checklistReleaseB5")) }

        // The exception may arrive wrapped, so the whole cause chain is searched; first throws
        // NoSuchElementException if nothing matches.
        val cause = generateSequence(failure) { it.cause }.first { it is UtilityNotFoundException }
        assertEquals("Checklist couldn't find $emptySdk/cmdline-tools/latest/bin/apkanalyzer.", cause.message)
    }

    /**
     * By default this builds a module whose release signing and shrinking pass every check, and
     * each parameter breaks one part. keyPassword is a whole Groovy line, so passing "" drops the
     * key password setting entirely.
     */
    private fun appModule(
        manifestAttributes: String,
        minSdk: Int = 21,
        featureRequired: Boolean = false,
        resConfigs: String = "'en'",
        keyPassword: String = "keyPassword 'secret-pass'",
        releaseFlags: String = "minifyEnabled true\n shrinkResources true\n proguardFiles 'proguard-rules.pro'",
        checklist: String = "",
        sdk: File = sdkStandIn,
    ): Project {
        File(moduleDirectory, "build.gradle").writeText(
            """
            apply plugin: 'com.android.application'
            apply plugin: 'com.valranix.checklist'
            android {
                namespace 'com.example.app'
                compileSdk 34
                defaultConfig { versionName '2.0.1'; resourceConfigurations += [$resConfigs] }
                signingConfigs {
                    release {
                        storeFile file('release.jks')
                        storePassword 'secret-pass'
                        keyAlias 'release'
                        $keyPassword
                    }
                }
                buildTypes { release { $releaseFlags
                    signingConfig signingConfigs.release } }
            }
            checklist { $checklist }
            """.trimIndent(),
        )
        // sdk.dir chooses the SDK folder that AGP and the tool helpers resolve their paths
        // against.
        File(moduleDirectory, "local.properties").writeText("sdk.dir=$sdk")
        File(moduleDirectory, "src/main").mkdirs()
        File(moduleDirectory, "src/main/AndroidManifest.xml").writeText(
            """
            <manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.example.app" $manifestAttributes>
                <uses-sdk android:minSdkVersion="$minSdk" />
                <uses-feature android:name="android.hardware.camera" android:required="$featureRequired" />
            </manifest>
            """.trimIndent(),
        )
        // Packaging runs before loadProject, outside Gradle; redirectErrorStream merges stderr, so
        // a non-zero exit fails the test with the script's full output as the message.
        val packaging = ProcessBuilder("example/package-release", moduleDirectory.path).redirectErrorStream(true).start()
        val packagingOutput = packaging.inputStream.bufferedReader().readText()
        assertEquals(0, packaging.waitFor(), packagingOutput)
        return loadProject(moduleDirectory)
    }

    /**
     * The report file is parsed again on every call.
     */
    private fun reportDocument() = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(File(moduleDirectory, "build/reports/checklist/release/checklist-report.xml"))

    // Status and message of each check in the XML report, by code
    private fun reportedChecks(): Map<String, Pair<String, String>> {
        val checks = reportDocument().getElementsByTagName("check")
        // associate keeps the last element for a repeated code, so a duplicated check row would
        // hide the first one.
        return (0 until checks.length).map { checks.item(it) as Element }
            .associate { it.getAttribute("code") to (it.getAttribute("status") to it.textContent) }
    }

    /**
     * Reads the first element with that tag; for example "DIST2,GEN5" becomes [DIST2, GEN5].
     */
    private fun reportedSummary(listName: String) =
        reportDocument().getElementsByTagName(listName).item(0).textContent.split(",").filter { it.isNotEmpty() }
}
