package app.authui

import android.graphics.Path

import i2.j_2
import x0.f_2
import compose.ui.graphics.f0_2
import compose.ui.graphics.g_2

/** Traces a triangle with its base along the top edge and its tip at the bottom centre. */
object TrianglePathDrawer : Function3<f0_2, f_2, j_2, Unit> {
    override fun invoke(
      outline: f0_2,
      size: f_2,
      unused: j_2,
    ) {
        // f_2.d(packedSize) serves as the x extent and f_2.b(packedSize) as the y extent.
        val packedSize: Long = size.a
        val path = outline as g_2
        path.a.moveTo(0.0f, 0.0f)
        val width: Float = f_2.d(packedSize)
        val androidPath: Path = path.a
        androidPath.lineTo(width, 0.0f)
        // The tip sits at half width and full height, so 100 by 40 gives (0,0), (100,0), (50,40).
        // The path is not closed here.
        androidPath.lineTo(f_2.d(packedSize) / 2, f_2.b(packedSize))
    }
}
