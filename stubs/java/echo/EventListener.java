// Stand-in for the Echo stats SDK (the in-house stats client; no public registry serves it): only
// the members this app calls. Told when the client's stats are switched on or off.
package echo;

public interface EventListener {

    void onStart();

    void onStop();
}
