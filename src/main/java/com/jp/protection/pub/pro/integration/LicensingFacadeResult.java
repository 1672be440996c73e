package com.jp.protection.pub.pro.integration;

/**
 * The outcome of a licensing facade call: status 1 is success and carries the license bytes,
 * STATUS_ERROR carries a message.
 */
public class LicensingFacadeResult
{
    public static final int STATUS_ERROR = 0;

    protected int fStatus;
    protected byte[] fLicense;
    protected String fMessage;
    /**
     * The constructor does not set it, so it is 0 until setDeliveryType.
     */
    protected int fDeliveryType;

    /**
     * aStatus is STATUS_ERROR or 1; an error result carries null license bytes.
     */
    public LicensingFacadeResult( int aStatus, byte[] aLicense, String aMessage )
    {
        fStatus = aStatus;
        fLicense = aLicense;
        fMessage = aMessage;
    }

    public int getStatus()
    {
        return fStatus;
    }

    public byte[] getLicense()
    {
        return fLicense;
    }

    public String getMessage()
    {
        return fMessage;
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
