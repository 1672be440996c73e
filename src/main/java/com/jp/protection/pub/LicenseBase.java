/*
 * Stores the six License values in protected fields that the getters read and that subclasses such
 * as LicenseImpl set.
 */
package com.jp.protection.pub;

public abstract class LicenseBase
    implements License
{
    protected String fProductName;
    /**
     * The ID of the product edition.
     */
    protected String fProductEdition;
    protected int fLicenseType;
    protected String fLicenseNumber;
    /**
     * 0 until set.
     */
    protected int fNumberCopies;
    /**
     * Null until activateLicense sets it; deactivateLicense sets it back to null.
     */
    protected String fActivationKey;

    public String getProductName()
    {
        return fProductName;
    }

    public String getProductEdition()
    {
        return fProductEdition;
    }

    public int getLicenseType()
    {
        return fLicenseType;
    }

    public String getLicenseNumber()
    {
        return fLicenseNumber;
    }

    public int getNumberCopies()
    {
        return fNumberCopies;
    }

    public String getActivationKey()
    {
        return fActivationKey;
    }
}
