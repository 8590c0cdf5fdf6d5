/*
 * Turns a string's first character to title case when it is lowercase.
 */
package com.valranix.checklist.util.extensions

import java.util.Locale

object StringExtensions {
    fun String.capitalize(): String {
        return this.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
        }
    }
}
