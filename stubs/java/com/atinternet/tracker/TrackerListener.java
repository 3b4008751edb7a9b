// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. What a tracker tells of its hits.
package com.atinternet.tracker;

public interface TrackerListener {

    enum HitStatus { Success, Failed }

    void trackerNeedsFirstLaunchApproval(String message);

    void buildDidEnd(HitStatus status, String message);

    void sendDidEnd(HitStatus status, String message);

    void saveDidEnd(String message);

    void didCallPartner(String response);

    void warningDidOccur(String message);

    void errorDidOccur(String message);
}
