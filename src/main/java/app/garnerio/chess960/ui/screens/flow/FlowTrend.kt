/*
 * Three-way direction marker: no change, up or down.
 */
package app.garnerio.chess960.ui.screens.flow

enum class FlowTrend { NONE, UP, DOWN }
