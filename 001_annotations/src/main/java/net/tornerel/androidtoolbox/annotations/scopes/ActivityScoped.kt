/*
 * Scope annotation whose bindings share one instance per scope component.
 */
package net.tornerel.androidtoolbox.annotations.scopes

import javax.inject.Scope
import kotlin.annotation.Retention

/**
 * A bare Retention defaults to runtime retention in Kotlin.
 */
@Scope
@Retention
annotation class ActivityScoped
