/*
 * Turns a License into java.util.Properties text and back into a LicenseImpl. One lazily created
 * instance serves all callers: getInstance hands it out and release drops it. The licenseType key
 * doubles as the mark that the bytes hold a license.
 */
package com.jp.protection.priv;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Writes a license as java.util.Properties text, one key per License property, and reads it back.
 */
public class LicenseWriter
{
    /**
     * Null until the first getInstance, and null again after release.
     */
    protected static LicenseWriter fInstance;

    /**
     * Synchronized, so callers racing on the first call still share one instance.
     */
    public static synchronized LicenseWriter getInstance()
    {
        if( fInstance == null )
        {
            fInstance = new LicenseWriter();
        }
        return fInstance;
    }

    /**
     * The next getInstance then builds a new writer.
     */
    public static synchronized void release()
    {
        fInstance = null;
    }

    /**
     * A null property is left out.
     */
    public byte[] write( License aLicense )
    {
        Properties lProperties = new Properties();
        put( lProperties, "productName", aLicense.getProductName() );
        put( lProperties, "productEdition", aLicense.getProductEdition() );
        // The two int properties are always written, so licenseType, the key that read checks for,
        // is in every output of write.
        put( lProperties, "licenseType", String.valueOf( aLicense.getLicenseType() ) );
        put( lProperties, "licenseNumber", aLicense.getLicenseNumber() );
        put( lProperties, "numberCopies", String.valueOf( aLicense.getNumberCopies() ) );
        put( lProperties, "activationKey", aLicense.getActivationKey() );

        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        try
        {
            // A null comment means only the date comment line is written before the entries.
            lProperties.store( lOut, null );
        }
        catch( IOException e )
        {
            // ByteArrayOutputStream does not fail on write, so this only converts the checked
            // exception.
            throw new IllegalStateException( e.getMessage() );
        }
        return lOut.toByteArray();
    }

    /**
     * Bytes that hold no license, or null, throw IllegalArgumentException.
     */
    public LicenseImpl read( byte[] aBytes )
    {
        Properties lProperties = new Properties();
        try
        {
            // A null array fails here too, because ByteArrayInputStream reads its length, and ends
            // as the IllegalArgumentException below.
            lProperties.load( new ByteArrayInputStream( aBytes ) );
        }
        catch( Exception e )
        {
            throw new IllegalArgumentException( "License cannot be read: " + e.getMessage() );
        }
        // A missing string key simply reads as null in the lines below.
        if( !lProperties.containsKey( "licenseType" ) )
        {
            throw new IllegalArgumentException( "License cannot be read: no license in the data" );
        }

        LicenseImpl lLicense = new LicenseImpl();
        lLicense.setProductName( lProperties.getProperty( "productName" ) );
        lLicense.setProductEdition( lProperties.getProperty( "productEdition" ) );
        lLicense.setLicenseType( Integer.parseInt( lProperties.getProperty( "licenseType" ) ) );
        lLicense.setLicenseNumber( lProperties.getProperty( "licenseNumber" ) );
        // A non-numeric licenseType, or a missing or non-numeric numberCopies, throws
        // NumberFormatException here, outside the try above.
        lLicense.setNumberCopies( Integer.parseInt( lProperties.getProperty( "numberCopies" ) ) );
        lLicense.setActivationKey( lProperties.getProperty( "activationKey" ) );
        return lLicense;
    }

    protected static void put( Properties aProperties, String aKey, String aValue )
    {
        // Properties rejects null values, so a null property is left out instead of failing.
        if( aValue != null )
        {
            aProperties.setProperty( aKey, aValue );
        }
    }
}
