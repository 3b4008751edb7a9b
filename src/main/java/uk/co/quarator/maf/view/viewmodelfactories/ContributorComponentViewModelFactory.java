/*
 * Builds a contributor view model from the required JSON fields "name" and "subtitle" and an
 * optional "profileImageUrl". Missing required fields become ComponentViewModelFactoryException.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;

public class ContributorComponentViewModelFactory implements ComponentViewModelFactory<ContributorComponentViewModel> {

    @Override
    public ContributorComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata,
                                                         MAFEventBus.Event onClickEvent, JSONObject json) throws ComponentViewModelFactoryException {
        try {
            String name = json.getString("name");
            String subtitle = json.getString("subtitle");
            // optString gives an empty string when the key is absent, so the URL becomes "" rather
            // than null. Every "{width}" token is replaced, for example ".../{width}/a.jpg"
            // becomes ".../96/a.jpg".
            String profileImageUrl = json.optString("profileImageUrl")
                    .replace("{width}", "96");

            return new ContributorComponentViewModel(type, containerMetadata, onClickEvent, name, subtitle, profileImageUrl);
        } catch (JSONException exception) {
            throw new ComponentViewModelFactoryException(exception);
        }
    }
}
