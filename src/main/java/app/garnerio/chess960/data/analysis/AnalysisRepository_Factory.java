/*
 * Builds an AnalysisRepository from a Context and a GameAnalyzer for Dagger. On each call, get()
 * asks both providers for a value and passes them to newInstance. Whether repositories share those
 * values therefore depends on how the providers are scoped, not on this class. The static create
 * and newInstance methods let callers build the factory or the repository without an existing
 * factory instance.
 */
package app.garnerio.chess960.data.analysis;

import android.content.Context;

import app.garnerio.chess960.engine.analysis.GameAnalyzer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalysisRepository_Factory implements Factory<AnalysisRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<GameAnalyzer> analyzerProvider;

  public AnalysisRepository_Factory(Provider<Context> contextProvider,
      Provider<GameAnalyzer> analyzerProvider) {
    this.contextProvider = contextProvider;
    this.analyzerProvider = analyzerProvider;
  }

  @Override
  public AnalysisRepository get() {
    // Java evaluates arguments left to right, so the context provider is asked before the analyzer
    // provider. That matches the repository constructor's parameter order.
    return newInstance(contextProvider.get(), analyzerProvider.get());
  }

  public static AnalysisRepository_Factory create(Provider<Context> contextProvider,
      Provider<GameAnalyzer> analyzerProvider) {
    return new AnalysisRepository_Factory(contextProvider, analyzerProvider);
  }

  public static AnalysisRepository newInstance(Context context, GameAnalyzer analyzer) {
    return new AnalysisRepository(context, analyzer);
  }
}
