/*
 * Each header method and its dump method pass append the same count, 3, 5 or 11, so rows line up
 * under their headers. No method ends a line, so callers must add the line breaks.
 */
package com.jp.protection.utils;

import com.jp.protection.priv.LicenseAlias;
import com.jp.protection.pub.LicenseImpl;

import dev.entities.Customer;

/**
 * Writes license aliases, licenses and customers as tab-separated columns, each value followed by
 * a tab; a null object, or a null value, gives empty columns.
 */
public class DumpUtils
{
    public static void makeLicenseAliasHeader( StringBuffer aBuffer )
    {
        append( aBuffer, new Object[] { "Alias", "Product ID", "Edition ID" }, 3 );
    }

    public static void makeLicenseHeader( StringBuffer aBuffer )
    {
        append( aBuffer, new Object[] { "License number", "Copies", "Product", "Edition", "Type" }, 5 );
    }

    public static void makeCustomerHeader( StringBuffer aBuffer )
    {
        append( aBuffer, new Object[] { "Title", "First name", "Last name", "Company", "Phone", "E-mail", "Address", "City", "ZIP", "State", "Country" }, 11 );
    }

    public static void dumpLicenseAlias( LicenseAlias anAlias, StringBuffer aBuffer )
    {
        append( aBuffer, anAlias == null ? null : new Object[] { anAlias.getAlias(), anAlias.getProductID(), anAlias.getProductEditionID() }, 3 );
    }

    public static void dumpLicense( LicenseImpl aLicense, StringBuffer aBuffer )
    {
        // The int values are boxed so that append treats every column alike; 0 copies prints as
        // "0".
        append( aBuffer, aLicense == null ? null : new Object[] { aLicense.getLicenseNumber(), new Integer( aLicense.getNumberCopies() ), aLicense.getProductName(), aLicense.getProductEdition(), new Integer( aLicense.getLicenseType() ) }, 5 );
    }

    public static void dumpCustomer( Customer aCustomer, StringBuffer aBuffer )
    {
        append( aBuffer, aCustomer == null ? null : new Object[] { aCustomer.getTitle(), aCustomer.getFirstName(), aCustomer.getLastName(), aCustomer.getCompany(), aCustomer.getPhone(), aCustomer.getEmail(), aCustomer.getAddress(), aCustomer.getCity(), aCustomer.getZip(), aCustomer.getState(), aCustomer.getCountry() }, 11 );
    }

    /**
     * aCount must not exceed the length of a non-null array, and a null array gives aCount bare
     * tabs. For example, alias "A1" with a null product ID and edition "E" gives A1, two tabs, E
     * and a final tab.
     */
    protected static void append( StringBuffer aBuffer, Object[] aValues, int aCount )
    {
        for( int i = 0; i < aCount; i++ )
        {
            // Skipping nulls matters, because StringBuffer.append would otherwise print them as
            // "null".
            if( aValues != null && aValues[i] != null )
            {
                aBuffer.append( aValues[i] );
            }
            aBuffer.append( '\t' );
        }
    }
}
