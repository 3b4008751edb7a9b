/*
 * Holds a Calendar timestamp with a click event and container metadata for one timestamp
 * component. The Calendar is stored and returned as the same instance, so a caller that changes it
 * also changes what this model reports.
 */
package uk.co.quarator.maf.view.viewmodel;

import java.util.Calendar;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;

public class TimestampComponentViewModel implements ComponentViewModel {

  private final String viewType;
  private final ContainerMetadata containerMetadata;
  private final Event onClickEvent;
  private final Calendar timestampCalendar;

  /**
   * Drops the brand and forwards the rest to the main constructor.
   */
  @Deprecated
  public TimestampComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, Event onClickEvent, Calendar timestampCalendar) {
    this(viewType, containerMetadata, onClickEvent, timestampCalendar);
  }

  public TimestampComponentViewModel(String viewType, ContainerMetadata containerMetadata, Event onClickEvent, Calendar timestampCalendar) {
    this.viewType = viewType;
    this.containerMetadata = containerMetadata;
    this.onClickEvent = onClickEvent;
    this.timestampCalendar = timestampCalendar;
  }

  @Override
  public int getContainerIndex() {
    return containerMetadata.containerIndex;
  }

  @Override
  public String getContainerType() {
    return containerMetadata.containerType;
  }

  /**
   * Throws IllegalStateException on every call, so code handling models generically must not
   * request a brand from this one.
   */
  @Override
  public Brand getBrand() {
    throw new IllegalStateException("Brand is not accessible for TimestampComponentViewModel");
  }

  @Override
  public ContainerMetadata getContainerMetadata() {return containerMetadata;}

  public Event getOnClickEvent() {
    return onClickEvent;
  }

  public Calendar getTimestamp() {
    return timestampCalendar;
  }

  @Override
  public String getType() {
    return viewType;
  }

}
