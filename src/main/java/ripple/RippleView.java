package ripple;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A view that fills a circle growing from its centre: the card-change reveal of a quiz. The radius
 * is animated through setRadius (the "radius" property).
 */
public class RippleView extends View {
    public float centerX;
    public float centerY;
    public float radius;
    public final float density;
    public final float minRadius;
    public boolean animating;
    public ObjectAnimator revealAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        minRadius = 0;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
