/*
 * Supplies ApkUpdateInstaller objects to Dagger. Each one is built from the Context its provider
 * returns at the moment get() runs, through the plain constructor call in newInstance.
 */
package app.garnerio.chess960.data.update;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApkUpdateInstaller_Factory implements Factory<ApkUpdateInstaller> {
  private final Provider<Context> contextProvider;

  public ApkUpdateInstaller_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApkUpdateInstaller get() {
    return newInstance(contextProvider.get());
  }

  public static ApkUpdateInstaller_Factory create(Provider<Context> contextProvider) {
    return new ApkUpdateInstaller_Factory(contextProvider);
  }

  public static ApkUpdateInstaller newInstance(Context context) {
    return new ApkUpdateInstaller(context);
  }
}
