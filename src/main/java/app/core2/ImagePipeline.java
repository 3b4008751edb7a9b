/*
 * Wires up the pipeline's collaborators in one constructor pass from a PipelineConfig:
 * process-wide i8.i_2 and n_2 instances fetched lazily under class locks, a disk cache config
 * derived from the context, the memory manager, pools and executors. The thread count for the
 * decode and background executors is read from the pool values built just before, so pool setup
 * must come first. Calls to t8.b_2.b() are interleaved around the steps, one of them in a finally
 * block.
 */
package app.core2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import app.dispatch.ActionDispatcher;

import e0.y0_2;

import app.web.n_2;

import java.util.HashSet;

import r8.z_2;

import uk.co.quarator.smpan.DefaultPlayerComponents;

public final class ImagePipeline {

    public final Context                  context;
    public final android.support.v4.media.b_2 wrapper;
    public final DefaultPlayerComponents session;
    public final i8.i_2                 sharedPool;
    public final HashSet                  listeners;
    public final t7.b_2               cacheManager;
    public final n_2                   sharedCache;
    public final PoolConfig             poolHolder;
    public final ActionDispatcher             memoryManager;
    public final FetcherFactory             fetcherFactory;
    public final EventHandler                executors;
    public final boolean                  initialized;
    public final boolean                  ready;
    public final m8.f_2                  bitmapCounter;
    public final m7.e_2                     fileConfig;
    public final m7.e_2                     activeConfig;
    public final z_2         requestPool;
    public static final y0_2  defaultOptions;

    static {
        // Shared by all instances; built once at class load with c turned off.
        y0_2 options = new y0_2();
        options.c = false;
        defaultOptions = options;
    }

    public ImagePipeline(PipelineConfig config) {
        t8.b_2.b();
        this.poolHolder = new PoolConfig(config.pool);

        ActivityManager activityManager = (ActivityManager) config.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.memoryManager = new ActionDispatcher(activityManager, 1);
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        i8.i_2 pool;
        // Lazy singleton under the class lock, so concurrent constructors all get the same i8.i_2;
        // the n_2 cache below follows the same pattern.
        synchronized (i8.i_2.class) {
            if (i8.i_2.b == null) {
                i8.i_2.b = new i8.i_2();
            }
            pool = i8.i_2.b;
        }
        this.sharedPool = pool;
        this.context = config.context;

        ProgrammeAdapter componentsRegistry = new ProgrammeAdapter(0);
        FetcherFactory fileFetcherBinding = new FetcherFactory();
        fileFetcherBinding.component = componentsRegistry;
        this.fetcherFactory = fileFetcherBinding;

        this.session = new DefaultPlayerComponents();
        n_2 cache;
        synchronized (n_2.class) {
            if (n_2.c == null) {
                n_2.c = new n_2();
            }
            cache = n_2.c;
        }
        this.sharedCache = cache;

        m7.e_2 diskCacheConfig = null;

        try {
            t8.b_2.b();
            Context appContext = config.context;
            m7.e_2 builder = new m7.e_2(appContext);
            // A config needs either a base directory supplier or a context; with neither,
            // construction fails, and when only the context exists an m7.d_2 supplier built from
            // the builder fills the gap.
            if (builder.c == null && appContext == null) {
                throw new IllegalStateException("Either a non-null context or a base directory path or supplier must be provided.");
            }

            if (builder.c == null && appContext != null) {
                builder.c = new m7.d_2(builder);
            }

            // The builder is copied into the final config; the finally block runs even when the
            // check above throws.
            diskCacheConfig = new m7.e_2(builder);
        } finally {
            t8.b_2.b();
        }

        this.fileConfig = diskCacheConfig;
        this.cacheManager = t7.b_2.b();
        t8.b_2.b();
        this.requestPool = new z_2();

        t8.b_2.b();
        p8.v_2 poolFactory = new p8.v_2();
        p8.w_2 values = new p8.w_2(poolFactory);

        android.support.v4.media.b_2 holder = new android.support.v4.media.b_2();
        holder.c = values;
        this.wrapper = holder;
        this.bitmapCounter = new m8.f_2();
        this.listeners = new HashSet();
        this.ready = true;
        // activeConfig is the same object as fileConfig.
        this.activeConfig = this.fileConfig;
        p8.w_2 poolValues = (p8.w_2) this.wrapper.c;
        // A count of 4, for example, gives 4-thread decode and background pools next to the fixed
        // 2-thread IO and 1-thread lightweight pools.
        int threadCount = poolValues.c.d;
        this.executors = new EventHandler(threadCount);
        this.initialized = true;
        t8.b_2.b();
    }
}
