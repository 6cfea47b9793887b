package app.garnerio.chess960.analytics

import javax.inject.Qualifier

/**
 * Квалификатор для скоупа телеметрии.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AnalyticsScope
