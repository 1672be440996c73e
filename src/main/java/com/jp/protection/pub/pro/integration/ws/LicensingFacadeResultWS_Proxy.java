/*
 * Mirrors LicensingFacadeResult as a bean with a no-argument constructor and a setter for each
 * field. It can be built empty and filled property by property, or copied from a result.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

/**
 * A LicensingFacadeResult as the SOAP layer carries it.
 */
public class LicensingFacadeResultWS_Proxy
{
    /**
     * Holds the same values as LicensingFacadeResult: 0 is STATUS_ERROR and 1 is success.
     */
    protected int fStatus;
    protected byte[] fLicense;
    protected String fMessage;
    protected int fDeliveryType;

    public LicensingFacadeResultWS_Proxy()
    {
    }

    public LicensingFacadeResultWS_Proxy( LicensingFacadeResult aResult )
    {
        fStatus = aResult.getStatus();
        // The array reference is shared with the result, not cloned.
        fLicense = aResult.getLicense();
        fMessage = aResult.getMessage();
        fDeliveryType = aResult.getDeliveryType();
    }

    public int getStatus()
    {
        return fStatus;
    }

    public void setStatus( int aStatus )
    {
        fStatus = aStatus;
    }

    public byte[] getLicense()
    {
        return fLicense;
    }

    public void setLicense( byte[] aLicense )
    {
        fLicense = aLicense;
    }

    public String getMessage()
    {
        return fMessage;
    }

    public void setMessage( String aMessage )
    {
        fMessage = aMessage;
    }

    public int getDeliveryType()
    {
        return fDeliveryType;
    }

    public void setDeliveryType( int aDeliveryType )
    {
        fDeliveryType = aDeliveryType;
    }
}
