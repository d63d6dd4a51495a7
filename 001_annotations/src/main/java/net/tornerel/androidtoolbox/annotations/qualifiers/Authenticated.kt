/*
 * Qualifier annotation that tells apart injected bindings of the same type.
 */
package net.tornerel.androidtoolbox.annotations.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

/**
 * Runtime retention keeps it readable by reflection-based injectors.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class Authenticated
