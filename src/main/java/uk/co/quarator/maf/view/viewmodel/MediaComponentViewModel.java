package uk.co.quarator.maf.view.viewmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;

/**
 * View model for a media item. The view type picks audio or video handling, and each raw duration
 * string is kept for later conversion to milliseconds.
 */
public class MediaComponentViewModel implements ComponentViewModel {

    private final String viewType;
    private final Brand brand;
    private final ContainerMetadata containerMetadata;
    private final Event onClickEvent;
    private final String holdingImage;
    private final List<String> vpids;
    private final String title;
    private final String guidanceMessage;
    private final List<MediaDuration> durations;

    public MediaComponentViewModel(String viewType,
                                   Brand brand,
                                   ContainerMetadata containerMetadata,
                                   Event onClickEvent,
                                   String holdingImage,
                                   List<String> vpids,
                                   String title,
                                   String guidanceMessage,
                                   List<String> duration) {
        this.viewType = viewType;
        this.brand = brand;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = onClickEvent;
        this.holdingImage = holdingImage;
        this.vpids = vpids;
        this.title = title;
        this.guidanceMessage = guidanceMessage;
        // The list of raw duration strings must not be null. Each entry is wrapped as it is and is
        // only parsed when asMilliseconds is called, so a badly formed entry does not fail here.
        durations = new ArrayList<MediaDuration>();
        for (String duration_ : duration) {
            durations.add(new MediaDuration(duration_));
        }
    }

    @Override
    public Brand getBrand() {
        return this.brand;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {return containerMetadata;}

    public List<MediaDuration> getDuration() {
        return durations;
    }

    public String getGuidanceMessage() {
        return guidanceMessage;
    }

    public String getHoldingImage() {
        return holdingImage;
    }

    public Event getOnClickEvent() {
        return onClickEvent;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        return viewType;
    }

    public List<String> getVpids() {
        return vpids;
    }

    @Override
    public int getContainerIndex() {
        // Needs a non-null containerMetadata. The same holds for getContainerType.
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    public boolean isAudio() {
        // Exact, case-sensitive match, and viewType must not be null. Any other type makes both
        // isAudio and isVideo false.
        return viewType.equals("bbc-audio");
    }

    public boolean isVideo() {
        return viewType.equals("bbc-video");
    }

    /**
     * Holds one raw duration string and converts it when asked, so every call parses it again.
     */
    public static class MediaDuration {
        private String duration;

        public MediaDuration(String duration) {
            this.duration = duration;
        }

        // Converting a very simplified version of ISO-8601 duration to milliseconds.
        // Requirement is to only convert hours, minutes and seconds in PThhHmmMssS format, where
        // - PT prefix is mandatory
        // - hh for hours is an optional integer ( e.g. PT1H )
        // - mm for minutes is an optional integer ( e.g. PT45M )
        // - ss for seconds is an optional integer ( e.g. PT33S )
        // - fractional parts like PT4.5H or PT4:45:15 are not supported
        public long asMilliseconds() {
            return timeIntervalFromISO8601Duration(this.duration);
        }
    }

    // Converting a very simplified version of ISO-8601 duration to milliseconds.
    // Requirement is to only convert hours, minutes and seconds in PThhHmmMssS format, where
    // - PT prefix is mandatory
    // - hh for hours is an optional integer ( e.g. PT1H )
    // - mm for minutes is an optional integer ( e.g. PT45M )
    // - ss for seconds is an optional integer ( e.g. PT33S )
    // - fractional parts like PT4.5H or PT4:45:15 are not supported
    public static long timeIntervalFromISO8601Duration(String ISODuration) {

        // Mapping HH,MM,SS to respective TimeUnits
        HashMap<String, TimeUnit> timeMap = new HashMap<String, TimeUnit>();
        timeMap.put("H", TimeUnit.HOURS);
        timeMap.put("M", TimeUnit.MINUTES);
        timeMap.put("S", TimeUnit.SECONDS);

        // Drops the first two characters without checking them, so the input must have at least
        // two, or substring throws. "PT" alone gives 0.
        String duration = ISODuration.substring(2);

        long timeAccumulator = 0;
        long temporary = 0;
        // Digits build up a number until a unit letter comes. The letter adds that number in
        // milliseconds and resets it. Example: "PT1H30M" gives 3,600,000 + 1,800,000 = 5,400,000.
        // Digits after the last letter are not counted.
        for (int pos = 0; pos < duration.length(); ++pos) {
            int val = duration.charAt(pos);
            if (val >= 48 && val <= 57) {
                val = val - 48;
                temporary = temporary * 10 + val;
            } else {
                String timeUnit = "" + (char)val;
                // Only H, M and S have a unit. Any other character, such as '.', ':' or a
                // lower-case letter, gives null here and the next line throws.
                TimeUnit unit = timeMap.get(timeUnit);
                long timeAddend = unit.toMillis(temporary);
                timeAccumulator = timeAccumulator + timeAddend;
                temporary = 0;
            }
        }

        return timeAccumulator;
    }
}
