/*
 * Contract for a factory that creates LicensingFacadePlugin instances bound to a
 * LocalLicensingFacade, releases them, and has init and close hooks.
 */
package com.jp.protection.priv.pro.integration;

public interface LicensingFacadePluginFactory
{
    public LicensingFacadePlugin create( LocalLicensingFacade aLocalLicensingFacade );

    public void release( LicensingFacadePlugin aPlugin );

    public void close();

    public void init();
}
