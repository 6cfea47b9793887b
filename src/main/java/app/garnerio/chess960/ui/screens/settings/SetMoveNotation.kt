/*
 * Wraps SettingsViewModel.setMoveNotation as a (NotationStyle) -> Unit callback tied to one
 * instance.
 */
package app.garnerio.chess960.ui.screens.settings

import app.garnerio.chess960.ui.components.NotationStyle
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor spells out NotationStyle by its full JVM name, matching the parameter of
 * setMoveNotation.
 */
private class SetMoveNotation(receiver: Any?) :
	FunctionReferenceImpl(
		1, receiver, SettingsViewModel::class.java, "setMoveNotation",
		"setMoveNotation(Lapp/garnerio/chess960/ui/components/NotationStyle;)V", 0,
	),
	(NotationStyle) -> Unit {
	override fun invoke(p1: NotationStyle) = (receiver as SettingsViewModel).setMoveNotation(p1)
}
