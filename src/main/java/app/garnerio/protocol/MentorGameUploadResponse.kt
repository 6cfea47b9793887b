/*
 * Serializable reply to a game upload, carrying just one gameId string.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class MentorGameUploadResponse(val gameId: String)
