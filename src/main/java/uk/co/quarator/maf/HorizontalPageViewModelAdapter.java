/*
 * Turns a page model given as JSON bytes into a horizontal scroll page view model, with one
 * navigation record for each entry of its "pages" array. The result is reported through the
 * callback.
 */
package uk.co.quarator.maf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.view.HorizontalScrollPageViewModel;
import uk.co.quarator.maf.view.PageViewModelAdapter;

public class HorizontalPageViewModelAdapter implements PageViewModelAdapter {
    @Override
    public void adapt(byte[] pageModel, Callback callback) {
        ArrayList<NavigationRecord> navigationRecords = new ArrayList<>();

        try {
            // The bytes are decoded with the platform default charset.
            JSONObject jsonObject = new JSONObject(new String(pageModel));
            JSONArray pagesJSONArray = jsonObject.getJSONArray("pages");

            for (int i = 0; i < pagesJSONArray.length(); i++) {

                JSONObject pageJSONObject = pagesJSONArray.getJSONObject(i);

                String pageId = pageJSONObject.getString("pageId");
                String serviceId = pageJSONObject.getString("serviceId");
                String pageType = pageJSONObject.getString("pageType");

                navigationRecords.add(new NavigationRecord(pageId, serviceId, pageType));

            }
        } catch (JSONException e) {
            // A malformed document, or any entry missing pageId, serviceId or pageType, fails the
            // whole page; success is never reported with a partial list. An empty array gives
            // success with no records.
            callback.failure();
            return;
        }

        callback.success(new HorizontalScrollPageViewModel(navigationRecords));
    }
}
