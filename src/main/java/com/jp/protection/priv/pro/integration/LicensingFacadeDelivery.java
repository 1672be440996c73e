package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

/**
 * Hands a license that the facade made to its customer and tells the outcome.
 */
public interface LicensingFacadeDelivery
{
    /**
     * aCustomer is null for a deactivation.
     */
    public LicensingFacadeResult deliver( License aLicense, Customer aCustomer );

    /**
     * Called once by LocalLicensingFacade.init, before any deliver.
     */
    public void init( LocalLicensingFacade aLocalLicensingFacade );
}
