/*
 * Marker for declarations internal to this module; it may be placed on classes, properties and
 * their accessors, functions, constructors and type aliases.
 */
package pellevan.saypromo.annotations

import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.CONSTRUCTOR
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.PROPERTY
import kotlin.annotation.AnnotationTarget.PROPERTY_GETTER
import kotlin.annotation.AnnotationTarget.PROPERTY_SETTER
import kotlin.annotation.AnnotationTarget.TYPEALIAS

/**
 * Binary retention keeps the marker in compiled class files but hides it from runtime reflection.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    CLASS,
    PROPERTY,
    PROPERTY_GETTER,
    PROPERTY_SETTER,
    FUNCTION,
    CONSTRUCTOR,
    TYPEALIAS
)
internal annotation class InternalApi
