/*
 * Holds the name and icon resource id of a social attribution together with a view type and
 * container metadata. Container index and type are read from that metadata, so it must be non-null
 * before those getters run.
 */
package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

public class SocialAttributionComponentViewModel implements ComponentViewModel {

  private final String viewType;
  private final ContainerMetadata containerMetadata;
  private final String attributionName;
  private final int attributionIconResourceId;

  /**
   * Accepts a brand only to drop it; the model never stores one.
   */
  @Deprecated
  public SocialAttributionComponentViewModel(String viewType,Brand brand, ContainerMetadata containerMetadata, String attributionName, int attributionIconResourceId) {
    this(viewType, containerMetadata, attributionName,attributionIconResourceId);
  }

  public SocialAttributionComponentViewModel(String viewType,ContainerMetadata containerMetadata, String attributionName, int attributionIconResourceId) {
    this.viewType = viewType;
    this.containerMetadata = containerMetadata;
    this.attributionName = attributionName;
    this.attributionIconResourceId = attributionIconResourceId;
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
   * Throws instead of returning null, unlike most sibling models, so callers must not ask this
   * model for a brand.
   */
  @Override
  public Brand getBrand() {
    throw new IllegalStateException("Brand not accessible from SocialAttributionComponentViewModel");
  }

  @Override
  public ContainerMetadata getContainerMetadata() {return containerMetadata;}

  @Override
  public String getType() {
    return viewType;
  }

  public int getAttributionIconResourceId() {
    return attributionIconResourceId;
  }

  public String getAttributionName() {
    return attributionName;
  }

}
