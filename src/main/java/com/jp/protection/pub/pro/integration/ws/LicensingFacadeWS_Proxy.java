/*
 * Declares the same operations and parameters as LocalLicensingFacade, except writeLicense, and
 * returns results as LicensingFacadeResultWS_Proxy. The login and password travel with every call.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;

import dev.entities.Customer;

import java.util.Map;

/**
 * The licensing web service's contract.
 */
public interface LicensingFacadeWS_Proxy
{
    public LicensingFacadeResultWS_Proxy getLicense( LicenseDescr aLicenseDescr, Customer aCustomer, String aLogin, String aPassword, Map anArguments );

    public LicensingFacadeResultWS_Proxy getLicense( LicenseInfo aLicenseInfo, Customer aCustomer, String aLogin, String aPassword, Map anArguments );

    public LicensingFacadeResultWS_Proxy getLicense( String aSerialNumber, Customer aCustomer, String aLogin, String aPassword, Map anArguments );

    /**
     * The license bytes are the Properties text that LicenseWriter.write makes.
     */
    public LicensingFacadeResultWS_Proxy activateLicense( byte[] aLicenseBytes, Customer aCustomer, String anActivationKey, String aLogin, String aPassword, Map anArguments );

    /**
     * The deactivation key must equal the activation key stored in those bytes.
     */
    public LicensingFacadeResultWS_Proxy deactivateLicense( byte[] aLicenseBytes, String aDeactivationKey, String aLogin, String aPassword, Map anArguments );

    public String getVersion();
}
