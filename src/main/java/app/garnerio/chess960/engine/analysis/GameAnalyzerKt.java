package app.garnerio.chess960.engine.analysis;

public final class GameAnalyzerKt {
   public static final MoveClass classifyLoss(int loss) {
      if (loss >= 300) {
         return MoveClass.BLUNDER;
      } else if (loss >= 100) {
         return MoveClass.MISTAKE;
      } else if (loss >= 50) {
         return MoveClass.INACCURACY;
      } else {
         // A loss of 20 or less, including zero or negative, is BEST, as MoveClassifier has it.
         return loss > 20 ? MoveClass.GOOD : MoveClass.BEST;
      }
   }
}
