/*
 * Declares an empty final class with no members, state or behavior.
 */
package app.garnerio.chess960;

public final class GarneRioApp_ComponentTreeDeps {}
