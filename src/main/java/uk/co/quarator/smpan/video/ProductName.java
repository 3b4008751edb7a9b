// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The name of the product a VOD play request is made for.
package uk.co.quarator.smpan.video;

public final class ProductName {

    public final String name;

    public ProductName(String name) {
        this.name = name;
    }
}
