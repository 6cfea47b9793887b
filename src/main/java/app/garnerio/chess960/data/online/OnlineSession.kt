package app.garnerio.chess960.data.online

/** The guest session kept in DataStore: its bearer token, user id and nick. */
data class OnlineSession(
    val token: String,
    val userId: String,
    val nick: String,
)
