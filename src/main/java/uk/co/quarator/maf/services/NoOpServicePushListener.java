/*
 * Push listener that ignores both success and failure reports.
 */
package uk.co.quarator.maf.services;

public class NoOpServicePushListener implements Service.ServicePushListener {

    @Override
    public void success() {

    }

    @Override
    public void failure() {

    }
}
