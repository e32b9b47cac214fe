/*
 * Top-level helpers that build serializer objects from y7 classes: a class serializer from a
 * KClass and an element serializer, a list serializer, a conditional wrapper, and a String
 * companion extension that reads e1_2.a.
 */
package app.serial

import kotlin.reflect.KClass

import u7.b

import y7.d
import y7.e1_2
import y7.n0_2
import y7.y0_2

fun createClassSerializer(
    kc: KClass<*>,
    elementSerializer: b
): y0_2 {
    return y0_2(
        kc,
        elementSerializer
    )
}

fun createListSerializer(elementSerializer: b): d {
    return d(elementSerializer)
}

fun asNullable(serializer: b): b {
    val value = serializer
    val result: b
    if (value.descriptor.b()) {
        result = value
    } else {
        result = n0_2(value)
    }
    return result
}

fun String.Companion.initStringSerializer() {
    // Loads the shared string serializer instance
    e1_2.a
}
