/*
 * Reading gives null until a value is set, after the value is collected, or after null is
 * assigned, so callers must handle null.
 */
package com.google.mate.push.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * @description 以弱引用保存的属性委托
 */
class WeakRef<T> {
    private var reference: WeakReference<T>? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference?.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = value?.let { WeakReference(it) }
    }
}
