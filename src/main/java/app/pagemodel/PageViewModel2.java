/*
 * Mutable page-data holder on top of ContainerPageViewModel: title, subtitle, ids and URLs, item
 * and section lists, a loading flag and a LiveData field. It defines no methods of its own.
 */
package app.pagemodel;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import tags.TagHelper;

import uk.co.quarator.maf.view.ContainerPageViewModel;

public final class PageViewModel2 extends ContainerPageViewModel {
    public boolean isLoading;
    public LiveData lifecycleObserver;
    public ArrayList items;
    public TagHelper pageRequest;
    public ArrayList sections;
    public String pageId;
    public String subtitle;
    public String title;
    public String shareUrl;
    public String url;
}
