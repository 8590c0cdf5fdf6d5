package com.valranix.checklist.task.constants

/**
 * Values of the manifest's android:installLocation, with the int the compiled manifest holds.
 */
enum class InstallLocationValue(val value: Int, val installLocation: String) {
    AUTO(0, "auto"),
    INTERNAL_ONLY(1, "internalOnly"),
    /**
     * Lookup goes by value, not by ordinal: 2 gives PREFER_EXTERNAL, and 5 gives INTERNAL_ONLY.
     */
    PREFER_EXTERNAL(2, "preferExternal");

    companion object {
        /**
         * An index with no value (-1: the attribute is absent) gives internalOnly, where Android then
         * installs the app.
         */
        fun getInstallLocationValueFromIndex(index: Int) = values().firstOrNull { it.value == index } ?: INTERNAL_ONLY
    }
}
