/*
 * Builds an m7.i_2 from an m7.e_2 config, regrouping its fields into m7.j_2 and m7.h_2 and
 * creating a new single-thread executor on each call; component must be set first, since its
 * getClass call throws on null.
 */
package app.core2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FetcherFactory {
    public ProgrammeAdapter component;

    public final m7.i_2 createFetcher(m7.e_2 config) {
        this.component.getClass();

        m7.j_2 storage = new m7.j_2(config.a, config.c, config.b, config.h);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        m7.h_2 params = new m7.h_2(config.f, config.e, config.d);

        return new m7.i_2(storage, config.g, params, config.i, config.h, executor, config.l);
    }
}
