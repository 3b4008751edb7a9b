package uk.co.quarator.solmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.shape.MaterialShapeDrawable;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import uk.co.quarator.maf.BootstrapActivity;

/**
 * The start command of the README: starts the replacement server of stubs/ (unless
 * -Dstart.server=false), then the app as Android starts it, its Application class and then its
 * launcher, under Robolectric; follows the activities it starts, writes a PNG of the screen it
 * reaches (-Dstart.png, default target/start.png) and prints the texts visible on it. The PNG is
 * drawn from the laid-out view tree (each view's bounds, its background colour, its text), as
 * Robolectric's default graphics mode lays views out but paints no pixels.
 * Not a test of the suite (its name does not end in Test): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private Process server;

    @Test
    public void start() throws Exception {
        if (Boolean.parseBoolean(System.getProperty("start.server", "true"))) {
            server = StubServer.start();
        }
        Activity top = run(Long.getLong("start.seconds", 8L) * 1000);
        View screen = top.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen = dialog.getWindow().getDecorView();
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        write(screen, png);
        System.out.println("SCREEN " + top.getClass().getName() + (screen == top.getWindow().getDecorView() ? "" : " (dialog)"));
        for (String text : texts(screen, new ArrayList<>())) {
            System.out.println("TEXT " + text);
        }
        System.out.println("PNG " + png.getAbsolutePath());
    }

    /** Starts the launcher and each activity it starts in turn, letting the main looper and the
     *  app's own threads run for the given time; returns the activity on top. */
    public static Activity run(long millis) throws InterruptedException {
        ActivityController<BootstrapActivity> first = Robolectric.buildActivity(BootstrapActivity.class).setup();
        Activity top = first.get();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    top = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("START (outside the app) " + next);
                }
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    private static void write(View view, File png) throws Exception {
        BufferedImage image = new BufferedImage(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(view, g, 0, 0);
        g.dispose();
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        ImageIO.write(image, "png", png);
    }

    private static void paint(View view, Graphics2D g, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int left = x + view.getLeft() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollX() : 0);
        int top = y + view.getTop() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollY() : 0);
        Integer background = colour(view.getBackground());
        if (background != null) {
            g.setColor(new Color(background, true));
            g.fillRect(left, top, view.getWidth(), view.getHeight());
        }
        Integer image = view instanceof ImageView ? colour(((ImageView) view).getDrawable()) : null;
        if (image != null) {
            g.setColor(new Color(image, true));
            g.fillRect(left + view.getPaddingLeft(), top + view.getPaddingTop(),
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, text.getTypeface() != null && text.getTypeface().isBold() ? Font.BOLD : Font.PLAIN,
                    Math.max(8, Math.round(text.getTextSize()))));
            int line = top + text.getPaddingTop() + g.getFontMetrics().getAscent();
            int width = Math.max(1, text.getWidth() - text.getPaddingLeft() - text.getPaddingRight());
            for (String paragraph : text.getText().toString().split("\n")) {
                String row = "";
                for (String word : paragraph.split(" ")) {
                    if (!row.isEmpty() && g.getFontMetrics().stringWidth(row + " " + word) > width) {
                        g.drawString(row, left + text.getPaddingLeft(), line);
                        line += g.getFontMetrics().getHeight();
                        row = word;
                    } else {
                        row = row.isEmpty() ? word : row + " " + word;
                    }
                }
                g.drawString(row, left + text.getPaddingLeft(), line);
                line += g.getFontMetrics().getHeight();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paint(group.getChildAt(i), g, left, top);
            }
        }
    }

    /** The colour a drawable mostly shows: its fill, a gradient's first colour, the current or
     *  first layer of a container; null when it shows none that can be told. */
    private static Integer colour(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) drawable;
            if (shape.getColor() != null) {
                return shape.getColor().getDefaultColor();
            }
            return shape.getColors() != null && shape.getColors().length > 0 ? shape.getColors()[0] : null;
        }
        if (drawable instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) drawable).getFillColor() != null) {
            return ((MaterialShapeDrawable) drawable).getFillColor().getDefaultColor();
        }
        if (drawable instanceof DrawableWrapper) {
            return colour(((DrawableWrapper) drawable).getDrawable());
        }
        if (drawable instanceof DrawableContainer) {
            return colour(drawable.getCurrent());
        }
        if (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() > 0) {
            return colour(((LayerDrawable) drawable).getDrawable(0));
        }
        return null;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }
}
