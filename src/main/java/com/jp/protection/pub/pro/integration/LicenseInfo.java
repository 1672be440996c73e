/*
 * The alias must equal a stored LicenseAlias exactly, and that stored alias, not this object,
 * supplies the product, edition and type.
 */
package com.jp.protection.pub.pro.integration;

/**
 * Asks for a license by its alias.
 */
public class LicenseInfo
{
    protected String fAlias;
    protected String fLicenseNumber;
    /**
     * Replaces the single copy that createLicense sets; it is 0 if never set.
     */
    protected int fNumberCopies;

    public String getAlias()
    {
        return fAlias;
    }

    public void setAlias( String anAlias )
    {
        fAlias = anAlias;
    }

    public String getLicenseNumber()
    {
        return fLicenseNumber;
    }

    public void setLicenseNumber( String aLicenseNumber )
    {
        fLicenseNumber = aLicenseNumber;
    }

    public int getNumberCopies()
    {
        return fNumberCopies;
    }

    public void setNumberCopies( int aNumberCopies )
    {
        fNumberCopies = aNumberCopies;
    }
}
