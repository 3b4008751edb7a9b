/*
 * Produces DrawableRequestBuilder instances and makes sure the options it receives are
 * DrawableRequestOptions. k asks b for a Drawable.class builder, and b constructs each builder
 * from this manager's fields c and e plus the manager itself. The other overrides cast superclass
 * results to the builder type.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import b7.j_2;

import d7.f_2;

import j6.n_2;
import j6.o_2;

public final class DrawableRequestManager extends j6.o_2 {
    public DrawableRequestManager(j6.c_2 core, b7.d_2 scope, j_2 node, Context context) {
        super(core, scope, node, context);
    }
    
    public final DrawableRequestBuilder createRequest() {
        return (DrawableRequestBuilder) super.j();
    }
    
    public final DrawableRequestBuilder k() {
        return (DrawableRequestBuilder) b(Drawable.class);
    }
    
    public final n_2 b(Class cls) {
        return new DrawableRequestBuilder(this.c, this, cls, this.e);
    }
    
    public final n_2 m(Object obj) {
        return (DrawableRequestBuilder) super.m(obj);
    }
    
    public final n_2 n(String str) {
        return (DrawableRequestBuilder) super.n(str);
    }
    
    public final void p(f_2 options) {
        // Options that are not already DrawableRequestOptions are passed to applyOptions on a
        // fresh DrawableRequestOptions, so super.p always receives that type.
        boolean alreadyTyped = options instanceof DrawableRequestOptions;
        if (alreadyTyped) {
            super.p((f_2) options);
        } else {
            super.p((f_2) new DrawableRequestOptions().applyOptions(options));
        }
    }
    
    public final n_2 j() {
        return (DrawableRequestBuilder) super.j();
    }
    
    public final DrawableRequestBuilder fromString(String str) {
        return (DrawableRequestBuilder) super.n(str);
    }
}
