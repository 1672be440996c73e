/*
 * Adds a setter for each License value, which is how the facade, LicenseWriter.read and
 * LicenseWriterFacade fill a license field by field.
 */
package com.jp.protection.pub;

/**
 * The license that is built and written.
 */
public class LicenseImpl extends LicenseBase
{
    public void setProductName( String aProductName )
    {
        fProductName = aProductName;
    }

    public void setProductEdition( String aProductEdition )
    {
        fProductEdition = aProductEdition;
    }

    public void setLicenseType( int aLicenseType )
    {
        fLicenseType = aLicenseType;
    }

    public void setLicenseNumber( String aLicenseNumber )
    {
        fLicenseNumber = aLicenseNumber;
    }

    public void setNumberCopies( int aNumberCopies )
    {
        // There is no range check: LicenseWriter stores whatever is set, zero or negative
        // included.
        fNumberCopies = aNumberCopies;
    }

    public void setActivationKey( String anActivationKey )
    {
        fActivationKey = anActivationKey;
    }
}
