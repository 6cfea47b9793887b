package app.garnerio.chess960.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/** Receiver the home screen talks to. */
class RsWidgetReceiver : GlanceAppWidgetReceiver() {
    /**
     * Glance reads this property to render and update the widget; the instance is built when the
     * receiver is constructed.
     */
    override val glanceAppWidget: GlanceAppWidget = RsWidget()
}
