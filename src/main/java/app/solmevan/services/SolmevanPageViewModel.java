/*
 * PageViewModel holding the content DAO that SolmevanComponentLocator observes.
 */
package app.solmevan.services;

import app.model2.YourContentDao;

import uk.co.quarator.maf.view.PageViewModel;

public final class SolmevanPageViewModel implements PageViewModel {
    public YourContentDao content;
}
