/*
 * Holds a StudyGuideRemoteSource(0) created fresh for each instance, which ImagePipeline keeps as
 * poolHolder.
 */
package app.core2;

import common.FilterRequest;

public final class PoolConfig {
    public final StudyGuideRemoteSource pool;

    public PoolConfig(FilterRequest config) {
        this.pool = new StudyGuideRemoteSource(0);
    }
}
