/*
 * Each operation follows one path. process checks the caller's login and password against the
 * configuration and runs the plugins, the license is built from the request, and fDelivery turns
 * it into the result. Any exception on the way, including the SecurityException of a bad login,
 * comes back through error as STATUS_ERROR. init must run first, as it sets every instance field;
 * before it, fConfig is null and every operation ends in error. The plugin factory list is static,
 * so factories added by any facade's init serve every facade until closePluginFactories empties
 * the list.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.priv.LicenseWriter;
import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.pro.SerialNumber2;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

/**
 * Gives out, activates and deactivates licenses for the products of one products file. Every
 * operation checks the login, runs its session through a plugin of each configured factory and
 * answers a LicensingFacadeResult: the delivered license, or STATUS_ERROR with the failure's
 * message.
 */
public class LocalLicensingFacade
{
    /**
     * Kept outside LogManager, with a console handler of its own, so that what is logged while the
     * JVM shuts down, after LogManager has reset the loggers it keeps, still shows.
     */
    protected static Logger fLogger = Logger.getAnonymousLogger();

    static
    {
        // Without this, records could also reach the root logger's handlers and print twice.
        fLogger.setUseParentHandlers( false );
        fLogger.addHandler( new ConsoleHandler() );
    }

    /**
     * The plugin factories of every facade in the class loader, until closePluginFactories.
     */
    protected static List fPluginFactories = new ArrayList();

    protected LicensingFacadeConfig fConfig;
    protected ProductsStorage fProductsStorage;
    protected LicenseWriterFacade fLicenseWriterFacade;
    protected LicensingFacadeDelivery fDelivery;

    public static Logger getLogger()
    {
        return fLogger;
    }

    public LocalLicensingFacade()
    {
    }

    public String getVersion()
    {
        return "1.0";
    }

    /**
     * Reads the products file that the configuration names, relative to aResourceBase, and creates
     * and inits the configured plugin factories.
     */
    public void init( LicensingFacadeConfig aConfig, Class aResourceBase )
        throws IOException
    {
        InputStream lProducts = aResourceBase.getResourceAsStream( aConfig.getProducts() );
        if( lProducts == null )
        {
            throw new IOException( "Products file is not found: " + aConfig.getProducts() );
        }
        fProductsStorage = ProductsStorage.read( lProducts );
        fConfig = aConfig;
        fLicenseWriterFacade = new LicenseWriterFacade( fProductsStorage );
        // Delivery is always an OnlineLicensingFacadeDelivery, handed this facade once here.
        fDelivery = new OnlineLicensingFacadeDelivery();
        fDelivery.init( this );

        // An empty setting splits into one empty name, which the length check skips. For example,
        // "a.F1, a.F2" gives a.F1 and a.F2 after trim.
        String[] lClassNames = aConfig.getPluginFactories().split( "," );
        for( int i = 0; i < lClassNames.length; i++ )
        {
            String lClassName = lClassNames[i].trim();
            if( lClassName.length() > 0 )
            {
                LicensingFacadePluginFactory lFactory;
                try
                {
                    // The class needs a public no-argument constructor. A missing class, a failing
                    // constructor or a class that is not a LicensingFacadePluginFactory all become
                    // the IOException below.
                    lFactory = ( LicensingFacadePluginFactory )Class.forName( lClassName ).newInstance();
                }
                catch( Exception e )
                {
                    throw new IOException( "Plugin factory cannot be created: " + lClassName + "; " + e );
                }
                // The factory's init runs before it is listed, so a factory whose init throws is
                // not added; factories listed earlier in this loop stay in the list.
                lFactory.init();
                // Calling init again, or on another facade, adds the factories once more, and
                // process then runs a plugin from each copy.
                fPluginFactories.add( lFactory );
            }
        }
    }

    public LicensingFacadeResult getLicense( LicenseInfo aLicenseInfo, Customer aCustomer, String aLogin, String aPassword, Map anArguments )
    {
        try
        {
            // Login and plugins are checked before anything is built, so a refused call creates no
            // license.
            process( new LicensingFacadeSession( aLogin, anArguments, LicensingFacadeSession.OPERATION_GET ), aPassword );
            LicenseImpl lLicense = createLicenseForAlias( aLicenseInfo.getAlias(), aLicenseInfo.getLicenseNumber() );
            // Replaces the single copy that createLicense sets.
            lLicense.setNumberCopies( aLicenseInfo.getNumberCopies() );
            return fDelivery.deliver( lLicense, aCustomer );
        }
        catch( Exception e )
        {
            return error( e );
        }
    }

    public LicensingFacadeResult getLicense( LicenseDescr aLicenseDescr, Customer aCustomer, String aLogin, String aPassword, Map anArguments )
    {
        try
        {
            process( new LicensingFacadeSession( aLogin, anArguments, LicensingFacadeSession.OPERATION_GET_DESCR ), aPassword );
            // The product is looked up by ID; the edition ID, type, license number and copies are
            // copied into the license unchecked.
            Product lProduct = fProductsStorage.getProduct( aLicenseDescr.getProductID() );
            if( lProduct == null )
            {
                throw new IllegalArgumentException( "Product is not found: " + aLicenseDescr.getProductID() );
            }
            LicenseImpl lLicense = LicenseWriterFacade.createLicense( lProduct, aLicenseDescr.getProductEditionID(), aLicenseDescr.getLicenseType() );
            lLicense.setLicenseNumber( aLicenseDescr.getLicenseNumber() );
            lLicense.setNumberCopies( aLicenseDescr.getNumberCopies() );
            return fDelivery.deliver( lLicense, aCustomer );
        }
        catch( Exception e )
        {
            return error( e );
        }
    }

    /**
     * The serial number is a SerialNumber2 made with the configuration's key chars; it carries the
     * alias, the license number and the number of copies.
     */
    public LicensingFacadeResult getLicense( String aSerialNumber, Customer aCustomer, String aLogin, String aPassword, Map anArguments )
    {
        try
        {
            process( new LicensingFacadeSession( aLogin, aSerialNumber, anArguments, LicensingFacadeSession.OPERATION_GET_S_N ), aPassword );
            // A missing serialNumberKeyChars setting makes this throw NullPointerException, which
            // error turns into a result.
            SerialNumber2 lSerialNumber = new SerialNumber2( fConfig.getSerialNumberKeyChars().toCharArray() );
            lSerialNumber.decode( aSerialNumber );
            // Alias and license number become decimal strings, so alias 123456 is looked up as
            // "123456" and must be stored in that form.
            LicenseImpl lLicense = createLicenseForAlias( String.valueOf( lSerialNumber.getAlias() ), String.valueOf( lSerialNumber.getLicenseNumber() ) );
            lLicense.setNumberCopies( ( int )lSerialNumber.getNumberCopies() );
            return fDelivery.deliver( lLicense, aCustomer );
        }
        catch( Exception e )
        {
            return error( e );
        }
    }

    public LicensingFacadeResult activateLicense( byte[] aLicenseBytes, Customer aCustomer, String anActivationKey, String aLogin, String aPassword, Map anArguments )
    {
        try
        {
            process( new LicensingFacadeSession( aLogin, anArguments, LicensingFacadeSession.OPERATION_ACTIVATE ), aPassword );
            // read refuses bytes without a licenseType key with IllegalArgumentException.
            LicenseImpl lLicense = LicenseWriter.getInstance().read( aLicenseBytes );
            // Any activation key already in the bytes is replaced.
            lLicense.setActivationKey( anActivationKey );
            return fDelivery.deliver( lLicense, aCustomer );
        }
        catch( Exception e )
        {
            return error( e );
        }
    }

    /**
     * The key must be the license's activation key, which is then cleared.
     */
    public LicensingFacadeResult deactivateLicense( byte[] aLicenseBytes, String aDeactivationKey, String aLogin, String aPassword, Map anArguments )
    {
        try
        {
            process( new LicensingFacadeSession( aLogin, anArguments, LicensingFacadeSession.OPERATION_DEACTIVATE ), aPassword );
            LicenseImpl lLicense = LicenseWriter.getInstance().read( aLicenseBytes );
            // A license with no activation key can never be deactivated. The comparison is exact
            // and case-sensitive.
            if( lLicense.getActivationKey() == null || !lLicense.getActivationKey().equals( aDeactivationKey ) )
            {
                throw new IllegalArgumentException( "Invalid deactivation key" );
            }
            lLicense.setActivationKey( null );
            // No customer is passed when delivering a deactivation.
            return fDelivery.deliver( lLicense, null );
        }
        catch( Exception e )
        {
            return error( e );
        }
    }

    public byte[] writeLicense( License aLicense )
    {
        return LicenseWriter.getInstance().write( aLicense );
    }

    /**
     * Closes the factories of every facade in the class loader; until an init adds more, process
     * runs no plugins.
     */
    public static void closePluginFactories()
    {
        for( Iterator lFactories = fPluginFactories.iterator(); lFactories.hasNext(); )
        {
            ( ( LicensingFacadePluginFactory )lFactories.next() ).close();
        }
        fPluginFactories.clear();
    }

    /**
     * Checks the login, then runs the session through a plugin of each factory; a plugin refuses
     * the operation by throwing.
     */
    protected void process( LicensingFacadeSession aSession, String aPassword )
    {
        // A null login from the caller fails equals and is refused. A missing login or password
        // setting throws NullPointerException instead, which also ends in error.
        if( !fConfig.getLogin().equals( aSession.getLogin() ) || !fConfig.getPassword().equals( aPassword ) )
        {
            throw new SecurityException( "Invalid login or password" );
        }

        for( Iterator lFactories = fPluginFactories.iterator(); lFactories.hasNext(); )
        {
            LicensingFacadePluginFactory lFactory = ( LicensingFacadePluginFactory )lFactories.next();
            // A new plugin is made per factory on every call. It is released in finally even when
            // it throws, so its exception still refuses the call after cleanup; if create throws,
            // there is nothing to release.
            LicensingFacadePlugin lPlugin = lFactory.create( this );
            try
            {
                lPlugin.process( aSession );
            }
            finally
            {
                lFactory.release( lPlugin );
            }
        }
    }

    protected LicenseImpl createLicenseForAlias( String anAlias, String aLicenseNumber )
    {
        // Turns the facade's null, returned for an unknown alias or for an alias whose product is
        // missing, into an exception naming the alias.
        LicenseImpl lLicense = fLicenseWriterFacade.createLicenseForAlias( anAlias, aLicenseNumber );
        if( lLicense == null )
        {
            throw new IllegalArgumentException( "License alias is not found: " + anAlias );
        }
        return lLicense;
    }

    protected LicensingFacadeResult error( Exception anException )
    {
        // The log keeps the exception class through toString, but the result carries only
        // getMessage, which may be null.
        getLogger().warning( anException.toString() );
        return new LicensingFacadeResult( LicensingFacadeResult.STATUS_ERROR, null, anException.getMessage() );
    }
}
