/*
 * Holds one string constant, computed once by StringDecoder.decode when the object is first used
 * and exposed to Java as a static field.
 */
package com.google.mate.push.constants

import constants.constants.constants.constants.StringDecoder

object Labels {
    @JvmField
    val label: String = StringDecoder.decode("", "")
}
