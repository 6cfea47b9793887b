/*
 * Reads the character list from a JSON asset on first use and answers every query from that one
 * parsed config, so the first call pays the asset read and any read or parse failure surfaces
 * there.
 */
package app.garnerio.chess960.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Loads all characters (assets/characters.json) serialized via kotlinx.serialization. Cached afterwards in memory.
 */
@Singleton
class CharacterRepository
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
    ) {
        private val config: CharacterConfig by lazy {
            context.assets.open(ASSET_PATH).bufferedReader().use { parse(it.readText()) }
        }

        fun all(): List<Character> = config.characters

        // Keeps only characters with a level above zero, ordered from lowest level up.
        fun mentors(): List<Character> = config.characters.filter { it.level > 0 }.sortedBy { it.level }

        // Throws NoSuchElementException when no character has this id.
        fun byId(id: String): Character = config.characters.first { it.id == id }

        companion object {
            const val ASSET_PATH = "characters.json"

            fun parse(text: String): CharacterConfig = json.decodeFromString<CharacterConfig>(text)

            private val json = Json { ignoreUnknownKeys = true }
        }
    }
