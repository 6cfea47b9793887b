package app.garnerio.chess960.ui.screens.morning

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.FileProvider
import app.garnerio.chess960.core.ChessFormat
import app.garnerio.chess960.ui.theme.PositionPersonality
import java.io.File
import java.io.FileOutputStream

/**
 * Generates a shareable 1080x1080 image card for Daily Shuffle completions.
 * Rendered with the Android canvas (pure on-device, no network) and shared via FileProvider.
 *
 * Language-neutral: the screen passes already-localized [Texts]; the image itself is always
 * 1080x1080.
 */
object ShareCard {

    data class Texts(
        val title: String,
        /** Format string, formatted with the solve time. */
        val solvedIn: String,
        /** Format string, formatted with the streak number. */
        val streak: String,
        val brand: String,
    )

    private const val WIDTH = 1080
    private const val HEIGHT = 1080

    fun render(spNumber: Int, solveTimeText: String?, streak: Int, texts: Texts): Bitmap {
        val palette = PositionPersonality.forSp(spNumber)
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Fill the whole card with the palette's background colour.
        canvas.drawColor(palette.background.toArgb())

        // CENTER alignment makes the x given to drawText the text's midpoint, so every line
        // centres on cx; the y values are baselines.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = palette.accent.toArgb()
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        val cx = WIDTH / 2f

        paint.textSize = TITLE_SIZE
        canvas.drawText(texts.title, cx, 380f, paint)
        canvas.drawText("#$spNumber", cx, 500f, paint)

        paint.textSize = LINE_SIZE
        paint.isFakeBoldText = false

        // With a solve time, that line sits at 640 and the streak at 730; without one, the streak
        // moves up to 640 and no gap is left.
        var y = 640f
        if (solveTimeText != null) {
            canvas.drawText(ChessFormat.format(texts.solvedIn, solveTimeText), cx, y, paint)
            y += 90f
        }
        canvas.drawText(ChessFormat.format(texts.streak, streak), cx, y, paint)

        paint.textSize = BRAND_SIZE
        canvas.drawText(texts.brand, cx, 960f, paint)

        return bitmap
    }

    /**
     * Writes the card to the app cache and opens the system share sheet.
     *
     * @param text optional caption shared alongside the image.
     * @param fileName name of the temporary file written to the cache share directory.
     */
    fun share(context: Context, bitmap: Bitmap, text: String? = null, fileName: String = "daily-card.png") {
        val dir = File(context.cacheDir, "share").apply { mkdirs() }
        val file = File(dir, fileName)
        // Each share overwrites the same file; PNG is lossless, so the quality argument has no
        // effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority must match this package's declared FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            if (text != null) putExtra(Intent.EXTRA_TEXT, text)
            // Lets the app picked in the chooser read the content URI without any storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(send, null))
    }

    private const val TITLE_SIZE = 96f
    private const val LINE_SIZE = 64f
    private const val BRAND_SIZE = 48f
    private const val CENTER_X = WIDTH / 2f
}
