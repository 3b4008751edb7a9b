/*
 * Listener with one method per stroke event, including errors carried as WrapperException.
 */
package format;

public interface StrokeListener {
    void onColor(int value);

    void onEnd();

    void onError(WrapperException exception);

    void onMove(int x, int y);

    void onReset();

    void onScale(float scale);

    void onStart();

    void onText(String text);

    void onWidth(int width);
}
