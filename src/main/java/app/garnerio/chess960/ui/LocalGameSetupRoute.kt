package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.setup.LocalGameSetupScreen

/** Configuração do jogo local; ao iniciar abre o jogo no relógio escolhido. */
class LocalGameSetupRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Null arguments give a null preset, but a missing "sp" key reads as 0 through getInt;
        // only -1 means none.
        val args = entry.arguments
        // -1 significa posição inicial não pré-definida.
        val preset = args?.getInt("sp")?.takeIf { it != -1 }
        // The chosen start position and clock go straight into the game route.
        LocalGameSetupScreen(
            onStart = { sp, totalSec, incrementSec ->
                navController.navigate(Routes.game(sp, totalSec, incrementSec))
            },
            initialSp = preset,
        )
    }
}
