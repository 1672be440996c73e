package com.jp.protection.priv.pro.integration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The licensing facade's settings, read as java.util.Properties: login, password, products (the
 * resource name of the products file), serialNumberKeyChars and pluginFactories (comma-separated
 * class names, may be empty).
 */
public class LicensingFacadeConfig
{
    /**
     * Empty until getInstance loads it; every getter reads from here.
     */
    protected Properties fProperties = new Properties();

    /**
     * Reads the settings and closes the stream; a null stream, as for a missing resource, is an
     * IOException.
     */
    public static LicensingFacadeConfig getInstance( InputStream anInputStream )
        throws IOException
    {
        if( anInputStream == null )
        {
            throw new IOException( "Licensing facade configuration is not found" );
        }

        LicensingFacadeConfig lConfig = new LicensingFacadeConfig();
        try
        {
            lConfig.fProperties.load( anInputStream );
        }
        finally
        {
            // Closed even when load fails, so the caller must not reuse the stream.
            anInputStream.close();
        }
        return lConfig;
    }

    public String getLogin()
    {
        return fProperties.getProperty( "login" );
    }

    public String getPassword()
    {
        return fProperties.getProperty( "password" );
    }

    public String getProducts()
    {
        return fProperties.getProperty( "products" );
    }

    public String getSerialNumberKeyChars()
    {
        // Must be the key chars the serial numbers were encoded with; the facade decodes with
        // them.
        return fProperties.getProperty( "serialNumberKeyChars" );
    }

    public String getPluginFactories()
    {
        // The "" default makes init split it into one empty name, which init skips.
        return fProperties.getProperty( "pluginFactories", "" );
    }
}
