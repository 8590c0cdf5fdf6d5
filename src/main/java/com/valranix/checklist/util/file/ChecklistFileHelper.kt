package com.valranix.checklist.util.file

import java.io.File

class ChecklistFileHelper {
    /**
     * Also true for directories.
     */
    fun doesFileExist(path: String) = File(path).exists()

    /**
     * Creates the file's missing parent directories, so the file can be written right away.
     */
    fun getFileWithDirectoryAssurance(path: String) = File(path).also { it.parentFile?.mkdirs() }
}
