/*
 * Creates PageFragments of one fixed class by reflection through its no-argument constructor, and
 * wraps any failure in a RuntimeException that names the class.
 */
package uk.co.quarator.maf.pages;

public class DefaultPageFactory implements PageFactory {
    private Class<? extends PageFragment> fragmentClass;

    public DefaultPageFactory(Class<? extends PageFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    @Override
    public PageFragment create() {
        try {
            return fragmentClass.newInstance();
        } catch(Exception e) {
            throw new RuntimeException("DefaultPageFactory could not create PageFragment of type " + fragmentClass.getSimpleName(), e);
        }
    }
}
