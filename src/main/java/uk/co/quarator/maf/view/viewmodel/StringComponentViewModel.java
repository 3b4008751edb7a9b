/*
 * Holds a text string, a click event and container metadata for one text component, with getters
 * exposing them unchanged. Container index and type come from the metadata fields, and getBrand
 * always returns null.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus.Event;

public class StringComponentViewModel implements ComponentViewModel {

  private final String viewType;
  private final ContainerMetadata containerMetadata;
  private final String text;
  private final Event onClickEvent;

  /**
   * The text argument comes second here, before the discarded brand; everything except brand is
   * forwarded.
   */
  @Deprecated
  public StringComponentViewModel(String viewType, String text, Brand brand, ContainerMetadata containerMetadata, Event onClickEvent) {
    this(viewType, text, containerMetadata, onClickEvent);
  }

  public StringComponentViewModel(String viewType, String text, ContainerMetadata containerMetadata, Event onClickEvent) {
    this.viewType = viewType;
    this.containerMetadata = containerMetadata;
    this.text = text;
    this.onClickEvent = onClickEvent;
  }

  /**
   * Throws NullPointerException if containerMetadata is null, as does getContainerType.
   */
  @Override
  public int getContainerIndex() {
    return containerMetadata.containerIndex;
  }

  @Override
  public String getContainerType() {
    return containerMetadata.containerType;
  }


  @Override
  public Brand getBrand() {
    return null;
  }

  @Override
  public ContainerMetadata getContainerMetadata() {return containerMetadata;}

  public Event getOnClickEvent() {
    return onClickEvent;
  }

  public String getText() {
    return text;
  }

  @Override
  public String getType() {
    return viewType;
  }

}
