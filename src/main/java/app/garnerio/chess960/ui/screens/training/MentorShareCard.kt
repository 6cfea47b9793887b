/*
 * Renders a square 1080-pixel share image. It fills the card with the background colour from the
 * palette for the given sp number and draws the white king centred near the top. It then draws the
 * title, subtitle and brand centred in the accent colour, and each call creates a new bitmap.
 */
package app.garnerio.chess960.ui.screens.training

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.theme.PositionPersonality

/**
 * Square share card bitmap: a king glyph, a title, a subtitle and the
 * brand line, drawn in the accent colour on the position's background.
 */
object MentorShareCard {
    /** Text lines drawn on the card. */
    data class Texts(val title: String, val subtitle: String, val brand: String)

    private const val WIDTH = 1080
    private const val HEIGHT = 1080

    fun render(context: Context, spNumber: Int, texts: Texts): Bitmap {
        val palette = PositionPersonality.forSp(spNumber)
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(palette.background.toArgb())

        // White king, centred horizontally.
        val piece = ResourcesCompat.getDrawable(
            context.resources, R.drawable.piece_wk, context.theme,
        )
        // If the drawable does not load, the card is drawn without a piece. With a size of 340 the
        // left edge is (1080 - 340) / 2 = 370, so the king spans 370 to 710 across and 120 to 460
        // down.
        piece?.let {
            val size = PIECE_SIZE
            val left = (WIDTH - size) / 2
            it.setBounds(left, PIECE_TOP, left + size, PIECE_TOP + size)
            it.draw(canvas)
        }

        // With centre alignment each text line is centred on x 540. The one paint is reused for
        // every line, so bold is cleared after the title.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
        paint.color = palette.accent.toArgb()
        paint.isFakeBoldText = true
        paint.textSize = TITLE_SIZE
        canvas.drawText(texts.title, CENTER_X, 620f, paint)
        paint.textSize = LINE_SIZE
        paint.isFakeBoldText = false
        canvas.drawText(texts.subtitle, CENTER_X, 740f, paint)

        paint.textSize = BRAND_SIZE
        canvas.drawText(texts.brand, CENTER_X, 960f, paint)
        return bitmap
    }

    private const val CENTER_X = WIDTH / 2f
    private const val PIECE_TOP = 120
    private const val PIECE_SIZE = 340
    private const val TITLE_SIZE = 84f
    private const val LINE_SIZE = 60f
    private const val BRAND_SIZE = 48f
}
