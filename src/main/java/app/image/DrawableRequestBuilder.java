package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.util.ImageLoadListener;

import d7.e_2;
import d7.f_2;

import j6.n_2;

import n6.g_2;

import q6.o_2;
import q6.p_2;

import x6.l_2;
import x6.m_2;

public final class DrawableRequestBuilder extends n_2 {
    public DrawableRequestBuilder(j6.c_2 core, j6.o_2 manager, Class cls, Context context) {
        super(core, manager, cls, context);
    }
    
    public final d7.a_2 a(d7.a_2 options) {
        // The cast succeeds only if the superclass returns a DrawableRequestBuilder; any other
        // type throws ClassCastException.
        return (DrawableRequestBuilder) super.C_2(options);
    }
    
    public final n_2 C_2(d7.a_2 options) {
        return (DrawableRequestBuilder) super.C_2(options);
    }
    
    public final DrawableRequestBuilder applyRequestOptions(f_2 options) {
        return (DrawableRequestBuilder) super.C_2(options);
    }
    
    public final d7.a_2 d(Class cls) {
        return (DrawableRequestBuilder) super.d(cls);
    }
    
    public final d7.a_2 e(o_2 priority) {
        return (DrawableRequestBuilder) super.e(priority);
    }
    
    public final DrawableRequestBuilder withPresetStrategy() {
        return (DrawableRequestBuilder) super.e(p_2.c);
    }
    
    public final d7.a_2 l() {
        return (DrawableRequestBuilder) super.l();
    }
    
    public final d7.a_2 y(x6.d_2 transformationStrategy) {
        // Calls x directly with true as its second argument instead of super.y, the same call
        // DrawableRequestOptions.y makes.
        return (DrawableRequestBuilder) x(transformationStrategy, true);
    }
    
    public final d7.a_2 k() {
        return (DrawableRequestBuilder) super.k();
    }
    
    public final d7.a_2 j() {
        return (DrawableRequestBuilder) super.j();
    }
    
    public final n_2 H(e_2 listener) {
        return (DrawableRequestBuilder) super.H(listener);
    }
    
    public final d7.a_2 n(int i, int i2) {
        return (DrawableRequestBuilder) super.n(i, i2);
    }
    
    public final d7.a_2 o(int i) {
        return (DrawableRequestBuilder) super.o(i);
    }
    
    public final d7.a_2 p(Drawable drawable) {
        return (DrawableRequestBuilder) super.p(drawable);
    }
    
    public final DrawableRequestBuilder withDrawable(Drawable drawable) {
        return (DrawableRequestBuilder) super.p(drawable);
    }
    
    public final d7.a_2 g() {
        return (DrawableRequestBuilder) super.g();
    }
    
    public final DrawableRequestBuilder applyPreset() {
        return (DrawableRequestBuilder) super.g();
    }
    
    public final d7.a_2 q() {
        return (DrawableRequestBuilder) super.q();
    }
    
    public final DrawableRequestBuilder withListener(ImageLoadListener listener) {
        // ImageLoadListener is handed straight to super.H, so it must be usable wherever e_2 is
        // accepted.
        return (DrawableRequestBuilder) super.H(listener);
    }
    
    public final n_2 B(e_2 listener) {
        // Returns this uncast instead of the superclass result, so the builder itself always comes
        // back.
        super.B(listener);
        return this;
    }
    
    public final d7.a_2 u(g7.b_2 token) {
        return (DrawableRequestBuilder) super.u(token);
    }
    
    public final d7.a_2 t(g_2 option, l_2 value) {
        return (DrawableRequestBuilder) super.t(option, value);
    }
    
    public final d7.a_2 f(l_2 value) {
        // Routes through this class's own t override with the fixed option m_2.f, so the result is
        // cast twice to the same type.
        return (DrawableRequestBuilder) t(m_2.f, value);
    }
    
    public final d7.a_2 v() {
        return (DrawableRequestBuilder) super.v();
    }
    
    public final Object clone() {
        // clone, E_2 and c_5 all delegate to super.E_2, so the three behave identically.
        return (DrawableRequestBuilder) super.E_2();
    }
    
    public final n_2 E_2() {
        return (DrawableRequestBuilder) super.E_2();
    }
    
    public final n_2 I(Object obj) {
        // Stores obj in Y and sets c0 to true without calling the superclass; J does the same for
        // a String.
        this.Y = obj;
        this.c0 = true;
        return this;
    }
    
    public final n_2 J(String str) {
        this.Y = str;
        this.c0 = true;
        return this;
    }
    
    public final d7.a_2 c_5() {
        return (DrawableRequestBuilder) super.E_2();
    }
    
    public final d7.a_2 A() {
        return (DrawableRequestBuilder) super.A();
    }
}
