/*
 * Singleton ModifierNode that also holds two shared IntrinsicLambda instances, built with
 * arguments 4 and 5 and named for min and max intrinsic height.
 */
package layout;

import intrinsics.IntrinsicLambda;

public final class IntrinsicBlocks implements ModifierNode {
    public static final IntrinsicLambda minIntrinsicHeightBlock = new IntrinsicLambda(4);
    public static final IntrinsicLambda maxIntrinsicHeightBlock = new IntrinsicLambda(5);
    public static final IntrinsicBlocks instance = new IntrinsicBlocks();
}
