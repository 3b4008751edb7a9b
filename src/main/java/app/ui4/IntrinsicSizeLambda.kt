/*
 * Adapts a two-argument function call to a measurement on an l1.n_2: invoke casts its arguments
 * and passes them to measure, where the instance's fixed kind picks which method of the measurable
 * gets the size. The companion object holds one shared instance for each kind from 0 to 15, so
 * callers reuse a SLOT instead of allocating.
 */
package app.ui4

class IntrinsicSizeLambda(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {

    fun measure(measurable: l1.n_2, size: Int): Int {
        // Kinds 0, 3, 7, 8 and 11 call c, as do 15 and any other value through else; 1, 2, 5, 9,
        // 10 and 13 call n; 4 and 12 call M; 6 and 14 call m. For example, SLOT_12 with size 40
        // returns M(40).
        return when (kind) {
            0 -> measurable.c(size)
            1 -> measurable.n(size)
            2 -> measurable.n(size)
            3 -> measurable.c(size)
            4 -> measurable.M(size)
            5 -> measurable.n(size)
            6 -> measurable.m(size)
            7 -> measurable.c(size)
            8 -> measurable.c(size)
            9 -> measurable.n(size)
            10 -> measurable.n(size)
            11 -> measurable.c(size)
            12 -> measurable.M(size)
            13 -> measurable.n(size)
            14 -> measurable.m(size)
            else -> measurable.c(size)
        }
    }

    override operator fun invoke(first: Any?, second: Any?): Any? {
        // A non-Int Number is truncated by toInt, so 3.7 becomes 3; arguments of other types throw
        // ClassCastException.
        return measure(first as l1.n_2, (second as Number).toInt())
    }

    companion object {
        @JvmField
        val SLOT_0 = IntrinsicSizeLambda(0)

        @JvmField
        val SLOT_1 = IntrinsicSizeLambda(1)

        @JvmField
        val SLOT_2 = IntrinsicSizeLambda(2)

        @JvmField
        val SLOT_3 = IntrinsicSizeLambda(3)

        @JvmField
        val SLOT_4 = IntrinsicSizeLambda(4)

        @JvmField
        val SLOT_5 = IntrinsicSizeLambda(5)

        @JvmField
        val SLOT_6 = IntrinsicSizeLambda(6)

        @JvmField
        val SLOT_7 = IntrinsicSizeLambda(7)

        @JvmField
        val SLOT_8 = IntrinsicSizeLambda(8)

        @JvmField
        val SLOT_9 = IntrinsicSizeLambda(9)

        @JvmField
        val SLOT_10 = IntrinsicSizeLambda(10)

        @JvmField
        val SLOT_11 = IntrinsicSizeLambda(11)

        @JvmField
        val SLOT_12 = IntrinsicSizeLambda(12)

        @JvmField
        val SLOT_13 = IntrinsicSizeLambda(13)

        @JvmField
        val SLOT_14 = IntrinsicSizeLambda(14)

        @JvmField
        val SLOT_15 = IntrinsicSizeLambda(15)
    }
}
