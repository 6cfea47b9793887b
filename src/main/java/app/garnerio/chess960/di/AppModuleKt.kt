/*
 * Defines the settings DataStore as a Context extension property.
 */
@file:JvmName("AppModuleKt")

package app.garnerio.chess960.di

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one store per named file.
 */
internal val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
