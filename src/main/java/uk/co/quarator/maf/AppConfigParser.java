/*
 * Parses a JSON config payload and picks one of three outcomes in priority order: a kill-switch
 * message, a force-upgrade message, or handing the config object to the callback. The kill switch
 * wins whenever its enabled value is 1, even if force upgrade is also enabled. Any malformed JSON
 * or missing key, including a missing forceupgrade section while the kill switch is on, ends in
 * configCallback.failure. When a message is shown, neither callback method is called.
 */
package uk.co.quarator.maf;

import org.json.JSONException;
import org.json.JSONObject;

class AppConfigParser {
    public AppConfigParser() {}

    public void parse(byte[] data, MAFConfigMessagePresenter configMessagePresenter, ApplicationEnvironment.ConfigCallback configCallback) {
        try {
            // The bytes are decoded with the platform default charset.
            JSONObject jsonObject = new JSONObject(new String(data));
            JSONObject killSwitchJSON = jsonObject.getJSONObject("killswitch");
            JSONObject forceUpgradeJSON = jsonObject.getJSONObject("forceupgrade");

            if(killSwitchJSON.getInt("enabled") == 1){
                String killSwitchTitle = killSwitchJSON.getString("title");
                String killSwitchMessage = killSwitchJSON.getString("message");
                configMessagePresenter.displayKillSwitchMessage(killSwitchTitle, killSwitchMessage);
            } else if (forceUpgradeJSON.getInt("enabled") == 1){
                String forceUpgradeTitle = forceUpgradeJSON.getString("title");
                String forceUpgradeMessage = forceUpgradeJSON.getString("message");
                JSONObject forceUpgradeButton = forceUpgradeJSON.getJSONObject("button");
                String forceUpgradeText = forceUpgradeButton.getString("title");
                String forceUpgradeURL = forceUpgradeButton.getString("url");
                configMessagePresenter.displayForceUpgradeMessage(forceUpgradeTitle, forceUpgradeMessage, forceUpgradeText, forceUpgradeURL);
            } else {
                JSONObject config = jsonObject.getJSONObject("config");
                configCallback.success(config);
            }

        } catch (JSONException e) {
            configCallback.failure();
        }
    }
}
