/*
 * Event listener that forwards each event, with the logger, to one DeveloperLog method. The method
 * is chosen by the fixed index given at construction, so each instance handles one event kind. The
 * index also fixes the expected event class, and an object of another class fails with
 * ClassCastException at the cast.
 */
package app.logging;

import text.TextJoiner;

import app.cytavo.AnalyticsEvent;
import app.cytavo.DebugEvent;
import app.cytavo.ExceptionEvent;
import app.cytavo.InfoEvent;
import app.cytavo.ProgressEvent;
import app.cytavo.VerboseEvent;
import app.cytavo.WarnEvent;

import app.playback4.ActiveConnectionEvent;
import app.playback4.ActiveConnectionSnapshot;
import app.playback4.MediaResolverErrorEvent;
import app.playback4.SmpErrorEvent;

import app.player.model.PlayerRatioBitrateInfo;

import eventbus.EventListener;

import playerevents.PlayerEvent;

import uk.co.quarator.smpan.z3_2;
import uk.co.quarator.smpan.logging.DeveloperLog;
import uk.co.quarator.smpan.logging.LogMediaSelected;

public final class LogEventConsumer implements EventListener {

    /**
     * Selects the branch in invoke. Values 0 to 13 pick a DeveloperLog method, and any other value
     * falls to LogMediaSelected.
     */
    public final int i;
    public final Logger nation;

    public LogEventConsumer(Logger genericLogger, int i) {
        this.i = i;
        this.nation = genericLogger;
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.i;
        Logger logger = this.nation;
        // Example: an instance built with 6 casts each event to ExceptionEvent and calls
        // DeveloperLog.t. One built with 14 or -1 casts to ActiveConnectionSnapshot and calls
        // LogMediaSelected.a.
        switch (i) {
            case 0:
                DeveloperLog.w(logger, (WarnEvent) obj);
                return;
            case 1:
                DeveloperLog.b(logger, (DebugEvent) obj);
                return;
            case 2:
                DeveloperLog.n(logger, (ActiveConnectionEvent) obj);
                return;
            case 3:
                DeveloperLog.z(logger, (SmpErrorEvent) obj);
                return;
            case 4:
                DeveloperLog.e(logger, (z3_2) obj);
                return;
            case 5:
                DeveloperLog.f(logger, (PlayerEvent) obj);
                return;
            case 6:
                DeveloperLog.t(logger, (ExceptionEvent) obj);
                return;
            case 7:
                DeveloperLog.c(logger, (ProgressEvent) obj);
                return;
            case 8:
                DeveloperLog.v(logger, (VerboseEvent) obj);
                return;
            case 9:
                DeveloperLog.A(logger, (AnalyticsEvent) obj);
                return;
            case 10:
                DeveloperLog.q(logger, (PlayerRatioBitrateInfo) obj);
                return;
            case 11:
                DeveloperLog.h(logger, (InfoEvent) obj);
                return;
            case 12:
                DeveloperLog.x(logger, (MediaResolverErrorEvent) obj);
                return;
            case 13:
                // Case 13 passes obj to TextJoiner.checkNotNull, then hands only the logger to
                // DeveloperLog.k, so the event itself does not reach the log call.
                TextJoiner.checkNotNull(obj);
                DeveloperLog.k(logger);
                return;
            default:
                // Reached by every index outside 0 to 13, including negative values.
                LogMediaSelected.a(logger, (ActiveConnectionSnapshot) obj);
                return;
        }
    }
}
