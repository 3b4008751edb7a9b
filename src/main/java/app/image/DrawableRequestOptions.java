/*
 * Subclass of f_2 whose overrides call the matching superclass method and cast the result back to
 * DrawableRequestOptions, keeping fluent chains typed. DrawableRequestManager.p uses applyOptions
 * to wrap options of other types into this class. clone and c_5 both go through super.c_5, and a
 * and applyOptions both go through super.a.
 */
package app.image;

import android.graphics.drawable.Drawable;

import d7.f_2;

import n6.g_2;

import q6.o_2;

import x6.l_2;
import x6.m_2;

public final class DrawableRequestOptions extends f_2 {
    public final d7.a_2 b() {
        return (DrawableRequestOptions) super.b();
    }
    
    public final d7.a_2 c_5() {
        return (DrawableRequestOptions) super.c_5();
    }
    
    public final Object clone() {
        return (DrawableRequestOptions) super.c_5();
    }
    
    public final d7.a_2 A() {
        return (DrawableRequestOptions) super.A();
    }
    
    public final d7.a_2 j() {
        return (DrawableRequestOptions) super.j();
    }
    
    public final d7.a_2 k() {
        return (DrawableRequestOptions) super.k();
    }
    
    public final d7.a_2 l() {
        return (DrawableRequestOptions) super.l();
    }
    
    public final d7.a_2 y(x6.d_2 transformationStrategy) {
        // Calls x directly with true as its second argument rather than super.y.
        return (DrawableRequestOptions) x(transformationStrategy, true);
    }
    
    public final DrawableRequestOptions applyOptions(d7.a_2 options) {
        return (DrawableRequestOptions) super.a(options);
    }
    
    public final d7.a_2 a(d7.a_2 options) {
        return (DrawableRequestOptions) super.a(options);
    }
    
    public final d7.a_2 q() {
        return (DrawableRequestOptions) super.q();
    }
    
    public final d7.a_2 d(Class cls) {
        return (DrawableRequestOptions) super.d(cls);
    }
    
    public final d7.a_2 f(l_2 value) {
        // Goes through this class's t override using the fixed option m_2.f, so only value varies
        // between calls.
        return (DrawableRequestOptions) t(m_2.f, value);
    }
    
    public final d7.a_2 e(o_2 priority) {
        return (DrawableRequestOptions) super.e(priority);
    }
    
    public final d7.a_2 n(int i, int i2) {
        return (DrawableRequestOptions) super.n(i, i2);
    }
    
    public final d7.a_2 o(int i) {
        return (DrawableRequestOptions) super.o(i);
    }
    
    public final d7.a_2 p(Drawable drawable) {
        return (DrawableRequestOptions) super.p(drawable);
    }
    
    public final d7.a_2 u(g7.b_2 token) {
        return (DrawableRequestOptions) super.u(token);
    }
    
    public final d7.a_2 t(g_2 option, l_2 value) {
        return (DrawableRequestOptions) super.t(option, value);
    }
    
    public final d7.a_2 v() {
        return (DrawableRequestOptions) super.v();
    }
    
    public final d7.a_2 i() {
        // Sets M to true and returns this without any superclass call, so no cast is needed and no
        // new object is created.
        this.M = true;
        return this;
    }
}
