/*
 * Wraps SettingsViewModel.setKingHighlight as a (KingHighlight) -> Unit callback bound to one
 * instance.
 */
package app.garnerio.chess960.ui.screens.settings

import app.garnerio.chess960.ui.components.KingHighlight
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor names KingHighlight by its full JVM path and must match the parameter type of
 * setKingHighlight.
 */
private class SetKingHighlight(receiver: Any?) :
	FunctionReferenceImpl(
		1, receiver, SettingsViewModel::class.java, "setKingHighlight",
		"setKingHighlight(Lapp/garnerio/chess960/ui/components/KingHighlight;)V", 0,
	),
	(KingHighlight) -> Unit {
	override fun invoke(p1: KingHighlight) = (receiver as SettingsViewModel).setKingHighlight(p1)
}
