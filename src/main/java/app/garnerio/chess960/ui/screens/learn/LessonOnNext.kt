package app.garnerio.chess960.ui.screens.learn

// Advances the lesson when invoked from the lesson controls.
private class LessonOnNext(private val viewModel: LessonViewModel) : () -> Unit {
    /**
     * Each call forwards to the view model's onNext; this class holds no state of its own.
     */
    override fun invoke() = viewModel.onNext()
}
