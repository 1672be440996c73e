/*
 * Drives LicensingFacadeWSServer through each public operation: getting a license by alias, by
 * product and edition or by serial number, activating, deactivating and refusing bad credentials.
 * Every call returns a LicensingFacadeResultWS_Proxy. On success, license() reads its bytes back
 * into a LicenseImpl; on failure, assertError checks the status, the exact message and that no
 * bytes came back. The last test installs TestFactory as a plugin through a config text and
 * counts, in static fields, how the server opens, uses, releases and closes plugins.
 * closePluginFactories runs after each test so that such factories do not reach the next one.
 */
package com.jp.protection.priv.pro.integration.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.jp.protection.priv.LicenseWriter;
import com.jp.protection.priv.pro.SerialNumber2;
import com.jp.protection.priv.pro.integration.LicensingFacadeConfig;
import com.jp.protection.priv.pro.integration.LicensingFacadePlugin;
import com.jp.protection.priv.pro.integration.LicensingFacadePluginFactory;
import com.jp.protection.priv.pro.integration.LicensingFacadeSession;
import com.jp.protection.priv.pro.integration.LocalLicensingFacade;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy;

import dev.entities.Customer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class LicensingFacadeWSServerTest
{
    /**
     * The tests expect the server's config to accept this pair and to refuse a change to either
     * part.
     */
    static final String LOGIN = "reseller";
    static final String PASSWORD = "changeit";

    @After
    public void closePluginFactories()
    {
        LocalLicensingFacade.closePluginFactories();
    }

    /**
     * The number and copies are fixed so that later checks can spot them on the returned license;
     * the alias picks the product, edition and type.
     */
    static LicenseInfo licenseInfo( String anAlias )
    {
        LicenseInfo lInfo = new LicenseInfo();
        lInfo.setAlias( anAlias );
        lInfo.setLicenseNumber( "4711" );
        lInfo.setNumberCopies( 3 );
        return lInfo;
    }

    static LicenseImpl license( LicensingFacadeResultWS_Proxy aResult )
    {
        // Success is expected as status 1 with delivery type 1. The server's message serves as the
        // assertion text, so a failure shows its reason.
        assertEquals( aResult.getMessage(), 1, aResult.getStatus() );
        assertEquals( 1, aResult.getDeliveryType() );
        return LicenseWriter.getInstance().read( aResult.getLicense() );
    }

    static void assertError( String aMessage, LicensingFacadeResultWS_Proxy aResult )
    {
        assertEquals( LicensingFacadeResult.STATUS_ERROR, aResult.getStatus() );
        assertEquals( aMessage, aResult.getMessage() );
        assertNull( aResult.getLicense() );
    }

    @Test
    public void givesALicenseForAnAlias()
        throws Exception
    {
        // The license type 3 and the edition are not in the LicenseInfo, so they come from the
        // alias; before activation there is no activation key.
        LicenseImpl lLicense = license( new LicensingFacadeWSServer().getLicense( licenseInfo( "TEXT-EDITOR-PRO" ), new Customer(), LOGIN, PASSWORD, null ) );
        assertEquals( "Text Editor", lLicense.getProductName() );
        assertEquals( "PRO", lLicense.getProductEdition() );
        assertEquals( 3, lLicense.getLicenseType() );
        assertEquals( "4711", lLicense.getLicenseNumber() );
        assertEquals( 3, lLicense.getNumberCopies() );
        assertNull( lLicense.getActivationKey() );
    }

    @Test
    public void givesALicenseForAProductAndEdition()
        throws Exception
    {
        LicenseDescr lDescr = new LicenseDescr();
        lDescr.setProductID( "2" );
        lDescr.setProductEditionID( "STD" );
        lDescr.setLicenseType( 1 );
        lDescr.setLicenseNumber( "V-1" );
        lDescr.setNumberCopies( 10 );
        // A null customer is accepted for this call.
        LicenseImpl lLicense = license( new LicensingFacadeWSServer().getLicense( lDescr, null, LOGIN, PASSWORD, null ) );
        assertEquals( "Image Viewer", lLicense.getProductName() );
        assertEquals( "STD", lLicense.getProductEdition() );
        assertEquals( 1, lLicense.getLicenseType() );
        assertEquals( "V-1", lLicense.getLicenseNumber() );
        assertEquals( 10, lLicense.getNumberCopies() );

        // The same descriptor with an unknown product id must fail, with the id in the message.
        lDescr.setProductID( "9" );
        assertError( "Product is not found: 9", new LicensingFacadeWSServer().getLicense( lDescr, null, LOGIN, PASSWORD, null ) );
    }

    @Test
    public void givesALicenseForASerialNumber()
        throws Exception
    {
        // The key chars come from the server's config so that the serial number decodes on the
        // server side. The ten-digit license number comes back as the string "9876543210".
        LicensingFacadeConfig lConfig = LicensingFacadeConfig.getInstance( LicensingFacadeWSServer.class.getResourceAsStream( "LicensingFacadeWS.config" ) );
        SerialNumber2 lSerialNumber = new SerialNumber2( lConfig.getSerialNumberKeyChars().toCharArray() );
        lSerialNumber.setAlias( 123456 );
        lSerialNumber.setLicenseNumber( 9876543210L );
        lSerialNumber.setNumberCopies( 7 );
        String lEncoded = lSerialNumber.encode();

        LicensingFacadeWSServer lServer = new LicensingFacadeWSServer();
        LicenseImpl lLicense = license( lServer.getLicense( lEncoded, null, LOGIN, PASSWORD, null ) );
        assertEquals( "STD", lLicense.getProductEdition() );
        assertEquals( "9876543210", lLicense.getLicenseNumber() );
        assertEquals( 7, lLicense.getNumberCopies() );

        // Swaps the first character for one of two others, so the string surely differs; the error
        // message repeats the whole changed string.
        String lChanged = ( lEncoded.charAt( 0 ) == 'J' ? 'Q' : 'J' ) + lEncoded.substring( 1 );
        assertError( "Serial number is invalid: " + lChanged, lServer.getLicense( lChanged, null, LOGIN, PASSWORD, null ) );
        // This serial still decodes, but no alias 654321 exists, so the refusal comes from the
        // alias lookup and not from the checks on the string.
        lSerialNumber.setAlias( 654321 );
        assertError( "License alias is not found: 654321", lServer.getLicense( lSerialNumber.encode(), null, LOGIN, PASSWORD, null ) );
    }

    @Test
    public void activatesAndDeactivatesALicense()
        throws Exception
    {
        LicensingFacadeWSServer lServer = new LicensingFacadeWSServer();
        byte[] lBytes = lServer.getLicense( licenseInfo( "123456" ), null, LOGIN, PASSWORD, null ).getLicense();

        LicensingFacadeResultWS_Proxy lActivated = lServer.activateLicense( lBytes, new Customer(), "KEY-1", LOGIN, PASSWORD, null );
        LicenseImpl lLicense = license( lActivated );
        assertEquals( "KEY-1", lLicense.getActivationKey() );
        assertEquals( "4711", lLicense.getLicenseNumber() );

        // A wrong deactivation key is refused. The next call reuses the same activated bytes with
        // the right key, which clears the activation key and keeps the license number.
        assertError( "Invalid deactivation key", lServer.deactivateLicense( lActivated.getLicense(), "KEY-2", LOGIN, PASSWORD, null ) );
        lLicense = license( lServer.deactivateLicense( lActivated.getLicense(), "KEY-1", LOGIN, PASSWORD, null ) );
        assertNull( lLicense.getActivationKey() );
        assertEquals( "4711", lLicense.getLicenseNumber() );

        // Bytes that hold no license give an error result, not an exception.
        assertError( "License cannot be read: no license in the data", lServer.activateLicense( "no license".getBytes(), null, "KEY-1", LOGIN, PASSWORD, null ) );
    }

    @Test
    public void refusesAWrongLoginOrPasswordAndAnUnknownAlias()
        throws Exception
    {
        LicensingFacadeWSServer lServer = new LicensingFacadeWSServer();
        assertEquals( "1.0", lServer.getVersion() );
        assertError( "Invalid login or password", lServer.getLicense( licenseInfo( "123456" ), null, LOGIN, "wrong", null ) );
        // The message is the login error and not an invalid serial, so a bad login is refused
        // before the short serial is looked at.
        assertError( "Invalid login or password", lServer.getLicense( "AAAAA", null, "other", PASSWORD, null ) );
        assertError( "License alias is not found: UNKNOWN", lServer.getLicense( licenseInfo( "UNKNOWN" ), null, LOGIN, PASSWORD, null ) );
    }

    @Test
    public void runsEveryOperationThroughThePluginsAndClosesThemAtShutdown()
        throws Exception
    {
        // Settings text with one key=value pair per line. pluginFactories names TestFactory only
        // by class, so the facade makes its own instance and the test can observe it only through
        // static fields.
        String lSettings = "login=" + LOGIN + "\npassword=" + PASSWORD + "\nproducts=Products.xml\npluginFactories=" + TestFactory.class.getName();
        new LocalLicensingFacade().init( LicensingFacadeConfig.getInstance( new ByteArrayInputStream( lSettings.getBytes() ) ), LicensingFacadeWSServer.class );
        assertEquals( 1, TestFactory.fInits );

        // A fresh server still goes through the plugins set up by init, so that setup outlives the
        // LocalLicensingFacade instance.
        LicensingFacadeWSServer lServer = new LicensingFacadeWSServer();
        Map lArguments = new HashMap();
        lArguments.put( "order", "42" );
        byte[] lBytes = lServer.getLicense( licenseInfo( "123456" ), null, LOGIN, PASSWORD, lArguments ).getLicense();
        // The result of this call is not checked, only the session it leaves. That session holds
        // the serial string as given, while the alias call's session holds null.
        lServer.getLicense( "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA", null, LOGIN, PASSWORD, null );
        assertEquals( 2, TestFactory.fSessions.size() );
        LicensingFacadeSession lSession = ( LicensingFacadeSession )TestFactory.fSessions.get( 0 );
        assertEquals( LOGIN, lSession.getLogin() );
        assertEquals( lArguments, lSession.getArguments() );
        assertEquals( LicensingFacadeSession.OPERATION_GET, lSession.getOperation() );
        assertNull( lSession.getSerialNumber() );
        lSession = ( LicensingFacadeSession )TestFactory.fSessions.get( 1 );
        assertEquals( LicensingFacadeSession.OPERATION_GET_S_N, lSession.getOperation() );
        assertEquals( "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA", lSession.getSerialNumber() );

        TestFactory.fRefusal = "Refused by plugin";
        // The SecurityException from process reaches the caller as an error result carrying its
        // message.
        assertError( "Refused by plugin", lServer.activateLicense( lBytes, null, "KEY-1", LOGIN, PASSWORD, null ) );
        // Three releases for three operations, including the refused activation, so a plugin is
        // released even when it throws.
        assertEquals( 3, TestFactory.fReleases );

        LicenseWriter lWriter = LicenseWriter.getInstance();
        // Shutdown closes the factory once and replaces the LicenseWriter instance, which
        // assertNotSame checks.
        new LicensingFacadeWSServer.ServletContextListener().contextDestroyed( null );
        assertEquals( 1, TestFactory.fCloses );
        assertNotSame( lWriter, LicenseWriter.getInstance() );
        lServer.deactivateLicense( lBytes, "KEY-1", LOGIN, PASSWORD, null );
        // After shutdown the deactivation no longer reaches the plugin, so the session count stays
        // at three.
        assertEquals( 3, TestFactory.fSessions.size() );
    }

    /**
     * One object serves as both factory and plugin: create hands back the factory itself, so
     * release gets the same object. The static fields are not reset here, so the counts hold only
     * if this plugin test runs once per JVM.
     */
    public static class TestFactory
        implements LicensingFacadePluginFactory, LicensingFacadePlugin
    {
        static int fInits;
        static int fReleases;
        static int fCloses;
        static List fSessions = new ArrayList();
        static String fRefusal;

        public LicensingFacadePlugin create( LocalLicensingFacade aLocalLicensingFacade )
        {
            return this;
        }

        public void process( LicensingFacadeSession aSession )
        {
            // Records the session before any refusal, so refused calls are counted too.
            fSessions.add( aSession );
            if( fRefusal != null )
            {
                throw new SecurityException( fRefusal );
            }
        }

        public void release( LicensingFacadePlugin aPlugin )
        {
            fReleases++;
        }

        public void close()
        {
            fCloses++;
        }

        public void init()
        {
            fInits++;
        }
    }
}
