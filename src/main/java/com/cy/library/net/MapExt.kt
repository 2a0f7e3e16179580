/*
 * Turns an object's fields into maps by reflection; toStringMap's result fits CYNet's params.
 * Example: RewardReportParam(isExpose = 1) gives {"isExpose": "1"}.
 */
package com.cy.library.net

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Modifier

/**
 * An object's own fields as a map, keyed by their @SerializedName or else their name, in
 * declaration order; null fields are kept as null values.
 */
fun Any.toMap(): Map<String, Any?> =
    javaClass.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        .associate {
            // Lets private fields be read. Only the class's own declared fields are seen, not
            // inherited ones.
            it.isAccessible = true
            (it.getAnnotation(SerializedName::class.java)?.value ?: it.name) to it.get(this)
        }

/**
 * As toMap, without the null fields and with every value as its string form.
 */
fun Any.toStringMap(): Map<String, String> =
    toMap().filterValues { it != null }.mapValues { it.value.toString() }
