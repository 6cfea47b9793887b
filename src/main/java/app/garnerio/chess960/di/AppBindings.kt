package app.garnerio.chess960.di

import app.garnerio.chess960.core.IntegrityGate
import app.garnerio.chess960.core.StubIntegrityGate
import app.garnerio.chess960.data.update.PlayUpdateLauncher
import app.garnerio.chess960.data.update.StubPlayUpdateLauncher

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Interface bindings (kept abstract per Hilt convention). */
@Module
@InstallIn(SingletonComponent::class)
abstract class AppBindings {

    // The integrity gate is bound to its no-op stub.
    @Binds
    abstract fun bindIntegrityGate(impl: StubIntegrityGate): IntegrityGate

    // The in-app update launcher is bound to its stub.
    @Binds
    abstract fun bindPlayUpdateLauncher(impl: StubPlayUpdateLauncher): PlayUpdateLauncher
}
