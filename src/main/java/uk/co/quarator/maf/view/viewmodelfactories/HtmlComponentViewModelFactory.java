/*
 * Builds an HTML view model from the JSON "html" field. It strips one leading "<p>" and one
 * trailing "</p>", then pairs the content with the brand colour.
 */
package uk.co.quarator.maf.view.viewmodelfactories;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;

public class HtmlComponentViewModelFactory implements ComponentViewModelFactory<HtmlComponentViewModel> {

    @Override
    public HtmlComponentViewModel createViewModel(String type, Brand brand, ContainerMetadata containerMetadata,
                                                  MAFEventBus.Event onClickEvent, JSONObject json) throws ComponentViewModelFactoryException {
        try {
            String content = json.getString("html");

            // strip outer p tag
            if (content.startsWith("<p>")) {
                // Only an exact lowercase tag at the very start is removed. A tag with attributes,
                // like "<p class=x>", or leading whitespace leaves the string unchanged.
                content = content.substring(3);
            }

            if (content.endsWith("</p>")) {
                // The two checks are independent. "<p>Hi</p>" becomes "Hi", but "<p>a</p><p>b</p>"
                // becomes "a</p><p>b".
                content = content.substring(0, content.length() - 4);
            }

            // brand is dereferenced here, so a null brand throws NullPointerException rather than
            // the factory exception.
            return new HtmlComponentViewModel(type, content, brand.brandColour, containerMetadata);
        } catch (JSONException exception) {
            throw new ComponentViewModelFactoryException(exception);
        }
    }
}
