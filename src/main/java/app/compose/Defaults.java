/*
 * Keeps one shared LambdaHolder built by LambdaFactory from ProgrammeAdapter.defaultHorizontal;
 * the static block builds three more holders from the vertical and arrow lambdas.
 */
package app.compose;

import app.lambda.LambdaHolder;

public abstract class Defaults {
    public static final LambdaHolder DEFAULT_H = LambdaFactory.create(ProgrammeAdapter.defaultHorizontal, false, 997835932);

    // The remaining instances are created without being kept.
    static {
        // Each call passes false and a fixed int, matching the call that builds DEFAULT_H.
        LambdaFactory.create(ProgrammeAdapter.defaultVertical, false, 2105616367);
        LambdaFactory.create(ProgrammeAdapter.verticalArrows, false, 434140383);
        LambdaFactory.create(ProgrammeAdapter.horizontalArrows, false, -34833998);
    }
}
