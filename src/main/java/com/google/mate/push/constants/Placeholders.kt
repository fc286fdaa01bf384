/*
 * Exposes one nullable string as a static field for Java callers; as declared, its value is always
 * null.
 */
package com.google.mate.push.constants

object Placeholders {
    @JvmField
    val placeholder: String? = null
}
