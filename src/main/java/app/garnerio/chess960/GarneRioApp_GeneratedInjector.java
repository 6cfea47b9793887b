package app.garnerio.chess960;

/**
 * SingletonC implements this, so the application-level component injects GarneRioApp's fields.
 */
public interface GarneRioApp_GeneratedInjector {
  void injectGarneRioApp(GarneRioApp application);
}
