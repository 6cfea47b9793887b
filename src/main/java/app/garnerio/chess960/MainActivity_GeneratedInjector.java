/*
 * Declares the one method ActivityC implements to fill MainActivity's fields.
 */
package app.garnerio.chess960;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
