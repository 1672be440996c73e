/*
 * The facade's getLicense for this type finds the product by fProductID and throws
 * IllegalArgumentException when none matches. The other four values go into the license as they
 * are.
 */
package com.jp.protection.pub.pro.integration;

/**
 * Asks for a license by product, edition and license type.
 */
public class LicenseDescr
{
    protected String fProductID;
    /**
     * Not checked against the product's editions; it becomes the license's product edition as
     * given.
     */
    protected String fProductEditionID;
    protected int fLicenseType;
    protected String fLicenseNumber;
    /**
     * Replaces the single copy that createLicense sets; a value never set gives 0 copies.
     */
    protected int fNumberCopies;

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
