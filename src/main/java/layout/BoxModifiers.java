/*
 * Holds one shared lambda wrapper around StudyGuideRemoteSource.boxContent, created once when the
 * class loads.
 */
package layout;

import app.compose.LambdaHelper;

import lambda.LambdaHolder;

public abstract class BoxModifiers {
    public static final LambdaHolder defaultBoxPolicy = LambdaHelper.lambdaInstance(StudyGuideRemoteSource.boxContent, false, -1741544742);
}
