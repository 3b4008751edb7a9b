package echo;

/** Told when the stats client's stats are switched on or off. */
public interface EventListener {

    void onStart();

    void onStop();
}
