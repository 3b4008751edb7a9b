package app.ui4

class CaldaRenViewModel : t0.n_2(), n1.t1_2 {
    @JvmField
    var horizontal: t0.b_2? = null

    // Reuses the existing parent data when present and sets its horizontal alignment.
    override fun q(density: i2.b_2, parentData: Any?): Any? {
        val result = (parentData as? LineParentData) ?: LineParentData()
        // horizontal must be set before this runs; if it is null, this throws
        // NullPointerException.
        result.crossAlignment = HorizontalCrossAlignment(horizontal!!)
        return result
    }
}
