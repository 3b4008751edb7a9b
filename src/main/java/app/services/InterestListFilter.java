package app.services;

import uk.co.quarator.maf.ManageListHandler;
import uk.co.quarator.maf.PageConfiguratorRegistry;
import uk.co.quarator.maf.pages.checklist.ManageListPage;
import uk.co.quarator.maf.pages.checklist.container.CollectionItemContainerViewModel;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

/**
 * The manage-list page's two lists from its one page of collections: "my interests" the collections
 * chosen (their state true), "add interests" the others, each under its category's section while
 * the section keeps any. Configures the page of id {@link #PAGE_ID} with itself.
 */
public final class InterestListFilter implements ManageListHandler, PageConfiguratorRegistry.PageConfigurator<ManageListPage> {
    public static final String PAGE_ID = "manage-list";

    @Override
    public void configure(ManageListPage page) {
        page.setManageListController(this);
    }

    @Override
    public void onAddInterestSelected() {
    }

    @Override
    public void onMyInterestSelected() {
    }

    @Override
    public ContainerPageViewModel getAddInterestItems(ContainerPageViewModel currentList) {
        return filter(currentList, false);
    }

    @Override
    public ContainerPageViewModel getMyInterestItems(ContainerPageViewModel currentList) {
        return filter(currentList, true);
    }

    private static ContainerPageViewModel filter(ContainerPageViewModel currentList, boolean chosen) {
        ContainerPageViewModel list = new ContainerPageViewModel();
        ContainerViewModel section = null;
        for (int i = 0; i < currentList.getContainerCount(); i++) {
            ContainerViewModel container = currentList.getContainer(i);
            if (!(container instanceof CollectionItemContainerViewModel)) {
                section = container;
            } else if (((CollectionItemContainerViewModel) container).getItemTitleViewModel().isSelected() == chosen) {
                if (section != null) {
                    list.addContainerModel(section);
                    section = null;
                }
                list.addContainerModel(container);
            }
        }
        return list;
    }
}
