/*
 * Contract for collecting one attribute's values from XML nodes, optionally filtered by node name.
 */
package com.valranix.checklist.util.file

interface XmlParser {
    fun <T> findAttributesWithinNodes(xml: String, attributeName: String, nodeName: String? = null): List<T>?
}
