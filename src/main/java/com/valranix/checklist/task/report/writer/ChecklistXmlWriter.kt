/*
 * Renders the report as XML under one checklist root. Every insert appends to a single buffer, so
 * elements appear in call order, and writeReport adds the declaration and the root tags around
 * them.
 */
package com.valranix.checklist.task.report.writer

import com.valranix.checklist.task.ChecklistTaskResult
import com.valranix.checklist.util.project.ProjectInfo
import java.io.File

/**
 * The XML report; check messages carry HTML, so every value is escaped.
 */
class ChecklistXmlWriter : ChecklistReportWriter {
    private val content = StringBuilder()

    override fun insertGeneralFileInfo(projectInfo: ProjectInfo) {
        content.append("  <project name=\"${escape(projectInfo.name)}\" module=\"${escape(projectInfo.moduleName)}\"")
            .append(" versionName=\"${escape(projectInfo.versionName.orEmpty())}\"/>\n")
    }

    override fun insertOverallInfo(failedTasks: List<String>, skippedTasks: List<String>, allTasks: List<String>) {
        // Lists are joined with commas and no spaces, and the test splits on the same commas; an
        // empty list gives an empty element with count 0.
        content.append("  <summary>\n")
            .append("    <all count=\"${allTasks.size}\">${escape(allTasks.joinToString(","))}</all>\n")
            .append("    <failed count=\"${failedTasks.size}\">${escape(failedTasks.joinToString(","))}</failed>\n")
            .append("    <skipped count=\"${skippedTasks.size}\">${escape(skippedTasks.joinToString(","))}</skipped>\n")
            .append("  </summary>\n")
    }

    override fun insertTask(result: ChecklistTaskResult) {
        // status is an enum name, so it is inserted without escaping.
        content.append("  <check code=\"${escape(result.taskCode)}\" status=\"${result.status}\">")
            .append(escape(result.taskDescription))
            .append("</check>\n")
    }

    override fun writeReport(reportFile: File) {
        reportFile.writeText("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<checklist>\n$content</checklist>\n")
    }

    /**
     * & is replaced first; done later, it would turn the &lt; made here into &amp;lt;. For
     * example, a<b> becomes a&lt;b&gt;. Only double-quoted attributes are written, so apostrophes
     * are left as they are.
     */
    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;")
        .replace(">", "&gt;").replace("\"", "&quot;")
}
