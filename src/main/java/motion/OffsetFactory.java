/*
 * Packs two floats into one long, with their order set by order.
 */
package motion;

import app.support.PackageUtilsKt;

public final class OffsetFactory implements PackingStrategy {
    public final int order;

    public OffsetFactory(int order) {
        this.order = order;
    }

    public long packOffset(float first, float second) {
        long packed;
        // Only order 0 keeps the argument order. For example, with order 1, packOffset(3, 4) packs
        // (4, 3).
        switch(this.order) {
            case 0:
                packed = PackageUtilsKt.packFloatPair(first, second);
                break;
            default:
                packed = PackageUtilsKt.packFloatPair(second, first);
        }

        return packed;
    }
}
