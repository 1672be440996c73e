/*
 * Exposes a LocalLicensingFacade as a web-service endpoint that implements
 * LicensingFacadeWS_Proxy. The constructor creates the facade and initialises it from a
 * configuration resource. Each service method forwards its arguments unchanged to the facade,
 * wraps a non-null LicensingFacadeResult in a LicensingFacadeResultWS_Proxy, and returns null as
 * null. The nested servlet listener handles shutdown through static calls only, so it needs no
 * server instance.
 */
package com.jp.protection.priv.pro.integration.ws;

import com.jp.protection.priv.LicenseWriter;
import com.jp.protection.priv.pro.integration.LicensingFacadeConfig;
import com.jp.protection.priv.pro.integration.LocalLicensingFacade;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS_Proxy;

import dev.entities.Customer;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletContextEvent;

public class LicensingFacadeWSServer
    implements LicensingFacadeWS_Proxy
{
    public static final String NAME = "Protection! Web Services Application";

    /**
     * Created in the constructor and never reassigned here; every service call goes through it.
     */
    protected LocalLicensingFacade fLocalLicensingFacade;

    static {
        // enable license loading from resources
        System.setProperty( "protection.licenseWriter.searchLicenseInResource", "true" );
    }

    /**
     * Class initialization runs the static block before the first construction, so license loading
     * from resources is already enabled when the facade starts. The constructor declares
     * IOException, so a failure there aborts construction.
     */
    public LicensingFacadeWSServer()
        throws IOException
    {
        fLocalLicensingFacade = new LocalLicensingFacade();

        // getVersion is called before init, so it must not depend on the configuration.
        LocalLicensingFacade.getLogger().info( "Starting " + NAME + " " + fLocalLicensingFacade.getVersion() );

        // The config is looked up with getResourceAsStream, relative to this class's package.
        LicensingFacadeConfig lConfig = LicensingFacadeConfig.getInstance( getClass().getResourceAsStream( "LicensingFacadeWS.config" ) );
        fLocalLicensingFacade.init( lConfig, getClass() );

        LocalLicensingFacade.getLogger().info( "Started" );
    }

    public LicensingFacadeResultWS_Proxy getLicense( LicenseDescr aLicenseDescr, Customer aCustomer, String aLogin, String aPassword, Map anArguments )
    {
        LicensingFacadeResult lFacadeResult = fLocalLicensingFacade.getLicense( aLicenseDescr, aCustomer, aLogin, aPassword, anArguments );
        // A null result from the facade is returned as null rather than wrapped; every method
        // below follows the same pattern.
        return lFacadeResult != null ? new LicensingFacadeResultWS_Proxy( lFacadeResult ) : null;
    }

    public LicensingFacadeResultWS_Proxy getLicense( LicenseInfo aLicenseInfo, Customer aCustomer, String aLogin, String aPassword, Map anArguments )
    {
        LicensingFacadeResult lFacadeResult = fLocalLicensingFacade.getLicense( aLicenseInfo, aCustomer, aLogin, aPassword, anArguments );
        return lFacadeResult != null ? new LicensingFacadeResultWS_Proxy( lFacadeResult ) : null;
    }

    public LicensingFacadeResultWS_Proxy getLicense( String aSerialNumber, Customer aCustomer, String aLogin, String aPassword, Map anArguments )
    {
        LicensingFacadeResult lFacadeResult = fLocalLicensingFacade.getLicense( aSerialNumber, aCustomer, aLogin, aPassword, anArguments );
        return lFacadeResult != null ? new LicensingFacadeResultWS_Proxy( lFacadeResult ) : null;
    }

    public LicensingFacadeResultWS_Proxy activateLicense( byte[] aLicenseBytes, Customer aCustomer, String anActivationKey, String aLogin, String aPassword, Map anArguments )
    {
        LicensingFacadeResult lFacadeResult = fLocalLicensingFacade.activateLicense( aLicenseBytes, aCustomer, anActivationKey, aLogin, aPassword, anArguments );
        return lFacadeResult != null ? new LicensingFacadeResultWS_Proxy( lFacadeResult ) : null;
    }

    public LicensingFacadeResultWS_Proxy deactivateLicense( byte[] aLicenseBytes, String aDeactivationKey, String aLogin, String aPassword, Map anArguments )
    {
        LicensingFacadeResult lFacadeResult = fLocalLicensingFacade.deactivateLicense( aLicenseBytes, aDeactivationKey, aLogin, aPassword, anArguments );
        return lFacadeResult != null ? new LicensingFacadeResultWS_Proxy( lFacadeResult ) : null;
    }

    public String getVersion()
    {
        return fLocalLicensingFacade.getVersion();
    }

    public static class ServletContextListener
        implements javax.servlet.ServletContextListener
    {
        /**
         * Startup work happens in the LicensingFacadeWSServer constructor, not in this listener.
         */
        public void contextInitialized( ServletContextEvent sce )
        {
            // do nothing
        }

        public void contextDestroyed( ServletContextEvent sce )
        {
            LocalLicensingFacade.getLogger().info( "Stopping " + NAME );

            // Plugin factories are closed before LicenseWriter is released. Both are static calls,
            // which is why a listener with no server reference can perform shutdown.
            LocalLicensingFacade.closePluginFactories();
            LicenseWriter.release();

            LocalLicensingFacade.getLogger().info( "Stopped" );
        }
    }
}
