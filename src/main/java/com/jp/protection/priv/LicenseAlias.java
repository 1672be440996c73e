package com.jp.protection.priv;

/**
 * The name a reseller sells a license under and the license it stands for. Where serial numbers
 * carry it, the alias is a number of up to 6 digits.
 */
public class LicenseAlias
{
    /**
     * Matched by exact string comparison. A serial number's alias reaches the lookup as
     * String.valueOf of its number, so 123456 finds only "123456", never "0123456".
     */
    protected String fAlias;
    protected String fProductID;
    protected String fProductEditionID;
    /**
     * Copied into every license made for this alias.
     */
    protected int fLicenseType;

    public String getAlias()
    {
        return fAlias;
    }

    public void setAlias( String anAlias )
    {
        fAlias = anAlias;
    }

    public String getProductID()
    {
        return fProductID;
    }

    public void setProductID( String aProductID )
    {
        fProductID = aProductID;
    }

    public String getProductEditionID()
    {
        return fProductEditionID;
    }

    public void setProductEditionID( String aProductEditionID )
    {
        fProductEditionID = aProductEditionID;
    }

    public int getLicenseType()
    {
        return fLicenseType;
    }

    public void setLicenseType( int aLicenseType )
    {
        fLicenseType = aLicenseType;
    }
}
