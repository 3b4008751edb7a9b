// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The version of the product a VOD play request is made for.
package uk.co.quarator.smpan.video;

public final class ProductVersion {

    public final String version;

    public ProductVersion(String version) {
        this.version = version;
    }
}
