/*
 * Implements XmlParser with Groovy's XmlSlurper, walking each element depth-first, root included,
 * and collecting the named attribute's values in document order.
 */
package com.valranix.checklist.util.file

import groovy.util.XmlSlurper
import groovy.util.slurpersupport.NodeChild

class XmlParserImpl: XmlParser {
    private val slurper by lazy { XmlSlurper() }

    override fun <T> findAttributesWithinNodes(xml: String, attributeName: String, nodeName: String?): List<T> {
        val attributeValues = mutableListOf<T>()

        slurper.parseText(xml).depthFirst().forEach { child ->
            if (child !is NodeChild) return@forEach

            // A null nodeName accepts elements of any name.
            if (nodeName != null && child.name() != nodeName) return@forEach

            val attributes = child.attributes()
            if (attributes.containsKey(attributeName)) {
                attributeValues.add(attributes[attributeName] as T)
            }
        }

        // Returns an empty list, not null, when nothing matches.
        return attributeValues
    }
}
