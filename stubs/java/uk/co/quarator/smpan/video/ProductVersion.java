// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The version of the product a VOD play request is made for.
package uk.co.quarator.smpan.video;

public final class ProductVersion {

    public final String version;

    public ProductVersion(String version) {
        this.version = version;
    }
}
