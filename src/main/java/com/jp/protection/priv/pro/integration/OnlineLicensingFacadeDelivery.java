/*
 * Delivers a license by having the local facade write it, and returns the written result inside a
 * LicensingFacadeResult whose delivery type is set to 1. init must supply the facade before
 * deliver is called.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

public class OnlineLicensingFacadeDelivery implements LicensingFacadeDelivery
{
    protected LocalLicensingFacade fLocalLicensingFacade;

    public LicensingFacadeResult deliver( License aLicense, Customer aCustomer )
    {
        LicensingFacadeResult lFacadeResult;

        // Entry and exit are logged through the facade's static logger; the exit entry is not
        // logged if writeLicense throws.
        LocalLicensingFacade.getLogger().entering( getClass().getName(), "deliver" );

        lFacadeResult = new LicensingFacadeResult(
            1,
            fLocalLicensingFacade.writeLicense( aLicense ),
            null );

        lFacadeResult.setDeliveryType( 1 );

        LocalLicensingFacade.getLogger().exiting( getClass().getName(), "deliver" );

        return lFacadeResult;
    }

    /**
     * Must run before deliver, because deliver dereferences fLocalLicensingFacade and would throw
     * NullPointerException while it is null.
     */
    public void init( LocalLicensingFacade aLocalLicensingFacade )
    {
        fLocalLicensingFacade = aLocalLicensingFacade;
    }
}
