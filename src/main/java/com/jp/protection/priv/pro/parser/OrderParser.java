/*
 * Base for parsers that read an order from a stream. parse returns nothing: results leave the
 * parser only through the protected fire methods, which pass started, property-read, error and
 * finished events to listeners through an OrderParserListenerSupport. Providers create parser
 * instances for a locale and are kept in a static registry keyed by ID. Property names use dotted
 * prefixes such as customer. and license., which the static helpers test for and strip.
 */
package com.jp.protection.priv.pro.parser;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public abstract class OrderParser
{
    /**
     * Factory for one kind of parser; its ID is the key under which ProviderRegistry stores it.
     */
    public interface Provider
    {
        public String getID();

        public String getName();

        public String getDescription();

        public OrderParser create( Locale aLocale );
    }


    public static class ProviderRegistry
    {
        /**
         * Static, so one registry is shared across the class loader; the keys are provider IDs.
         */
        protected static HashMap fProviders = new HashMap();

        public static void add( Provider aProvider )
        {
            // A provider whose ID is already registered replaces the earlier one; getID is read
            // when add is called.
            fProviders.put( aProvider.getID(), aProvider );
        }

        public static void remove( Provider aProvider )
        {
            // Removes by ID, so it drops whichever provider currently holds that ID, even if it is
            // a different instance.
            fProviders.remove( aProvider.getID() );
        }

        public static Provider get( String anID )
        {
            return ( Provider )fProviders.get( anID );
        }

        public static Collection getAll()
        {
            // Returns the HashMap's live values view, so later add and remove calls show through
            // it.
            return fProviders.values();
        }

        public static String[] getIDs()
        {
            // The array size equals the number of providers; the order is HashMap iteration order,
            // which is unspecified.
            String[] lIDs = new String[fProviders.values().size()];
            int i = 0;

            for( Iterator lProviders = fProviders.values().iterator(); lProviders.hasNext(); )
            {
                lIDs[i++] = ( ( Provider )lProviders.next() ).getID();
            }

            return lIDs;
        }
    }

    /**
     * Each prefix ends with a dot, so the helpers below strip the group name and the dot together.
     */
    public static final String PROPERTY_ORDER = "order.";
    public static final String PROPERTY_ORDER_PAYMENT_TYPE = "order.paymentType";
    public static final String PROPERTY_ORDER_NET_SALES = "order.netSales";
    public static final String PROPERTY_ORDER_TOTAL_SALES = "order.totalSales";

    public static final String PROPERTY_PRODUCT = "product.";
    public static final String PROPERTY_PRODUCT_ALIAS = "product.alias";

    public static final String PROPERTY_CUSTOMER = "customer.";
    public static final String PROPERTY_CUSTOMER_FIRST_NAME = "customer.firstName";
    public static final String PROPERTY_CUSTOMER_LAST_NAME = "customer.lastName";
    public static final String PROPERTY_CUSTOMER_TITLE = "customer.title";
    public static final String PROPERTY_CUSTOMER_COMPANY = "customer.company";
    public static final String PROPERTY_CUSTOMER_PHONE = "customer.phone";
    public static final String PROPERTY_CUSTOMER_EMAIL = "customer.email";
    public static final String PROPERTY_CUSTOMER_ADDRESS = "customer.address";
    public static final String PROPERTY_CUSTOMER_CITY = "customer.city";
    public static final String PROPERTY_CUSTOMER_ZIP = "customer.zip";
    public static final String PROPERTY_CUSTOMER_STATE = "customer.state";
    public static final String PROPERTY_CUSTOMER_COUNTRY = "customer.country";

    public static final String PROPERTY_LICENSE = "license.";
    public static final String PROPERTY_LICENSE_NUMBER = "license.licenseNumber";
    public static final String PROPERTY_LICENSE_NUMBER_COPIES = "license.numberCopies";

    /**
     * Inside OrderParser and its subclasses this nested Error hides java.lang.Error, so an
     * unqualified Error means this class. Sorting puts the highest severity first, then orders
     * messages alphabetically.
     */
    public static class Error
        implements Comparable
    {
        public static final int SEVERITY_LOW = 1;
        public static final int SEVERITY_MEDIUM = 2;
        public static final int SEVERITY_HIGH = 3;

        protected String fMessage;
        /**
         * Medium is used when the one-argument constructor leaves severity unset.
         */
        protected int fSeverity = SEVERITY_MEDIUM;
        protected String fHTMLMessage;

        public Error( String aMessage, int aSeverity )
        {
            fMessage = aMessage;
            fSeverity = aSeverity;
        }

        public Error( String aMessage )
        {
            fMessage = aMessage;
        }

        public int getSeverity()
        {
            return fSeverity;
        }

        public String getMessage()
        {
            return fMessage;
        }

        public String toString()
        {
            return getMessage();
        }

        public String getHTMLMessage()
        {
            return fHTMLMessage;
        }

        public void setHTMLMessage( String aHTMLMessage )
        {
            fHTMLMessage = aHTMLMessage;
        }

        public String toHTML()
        {
            // Without an explicit HTML message, the plain text is wrapped in html tags; an HTML
            // message that has been set is returned unchanged.
            return fHTMLMessage == null ? "<html>" + toString() + "</html>" : fHTMLMessage;
        }

        public int compareTo( Object o )
        {
            Error lError = ( Error )o;

            // Subtracting this severity from the other's sorts in descending order: this HIGH (3)
            // against the other's LOW (1) gives 1 - 3 = -2, so this sorts first. Equal severities
            // fall back to String.compareTo on the messages, which needs this error's message to
            // be non-null.
            int lComparisonResult = lError.getSeverity() - getSeverity();
            if( lComparisonResult == 0 )
            {
                lComparisonResult = fMessage.compareTo( lError.getMessage() );
            }

            return lComparisonResult;
        }
    }

    /**
     * Error tied to a named property and its line and column in the input. Severity stays medium
     * because the constructor passes only the message.
     */
    public static class PropertyError extends Error
    {
        protected String fName;
        protected int fLine;
        protected int fColumn;

        public PropertyError( String aName, String aMessage, int aLine, int aColumn )
        {
            super( aMessage );
            fName = aName;
            fLine = aLine;
            fColumn = aColumn;
        }

        public String toString()
        {
            return "Unable to read property: " + fName + "; " + fMessage + " (" + fLine + ", " + fColumn + ")";
        }

        public String toHTML()
        {
            return fHTMLMessage == null ? "<html>Failed to read property: <b>" + fName + "</b><br>" + "<font color=#777777>" + fMessage + " (" + fLine + ", " + fColumn + ")</font></html>" : fHTMLMessage;
        }

        public int getColumn()
        {
            return fColumn;
        }

        public int getLine()
        {
            return fLine;
        }

        public String getName()
        {
            return fName;
        }
    }

    /**
     * One value read from the input, with the property's full dotted name and where it was found;
     * listeners receive it through firePropertyRead.
     */
    public static class PropertyValue
    {
        protected String fName;
        protected Object fValue;
        protected int fLine;
        protected int fColumn;

        public PropertyValue( String aName, Object aValue, int aLine, int aColumn )
        {
            fName = aName;
            fValue = aValue;
            fLine = aLine;
            fColumn = aColumn;
        }

        public String getName()
        {
            return fName;
        }

        public String toString()
        {
            return "Property read; " + fName + " = " + fValue + " (" + fLine + ", " + fColumn + ")";
        }

        public int getColumn()
        {
            return fColumn;
        }

        public int getLine()
        {
            return fLine;
        }

        public Object getValue()
        {
            return fValue;
        }
    }

    /**
     * Prefix tests are case-sensitive and need a non-null name.
     */
    public static boolean isCustomerProperty( String aName )
    {
        return aName.startsWith( PROPERTY_CUSTOMER );
    }

    public static String getCustomerPropertyName( String aName )
    {
        // Strips the first nine characters, the length of customer., without checking the prefix:
        // customer.city gives city. A name shorter than nine characters throws
        // StringIndexOutOfBoundsException, so call isCustomerProperty first.
        return aName.substring( PROPERTY_CUSTOMER.length(), aName.length() );
    }

    public static boolean isLicenseProperty( String aName )
    {
        return aName.startsWith( PROPERTY_LICENSE );
    }

    public static String getLicensePropertyName( String aName )
    {
        // license. is eight characters, so license.numberCopies gives numberCopies; the same
        // precondition as above applies.
        return aName.substring( PROPERTY_LICENSE.length(), aName.length() );
    }

    public static boolean isProductProperty( String aName )
    {
        return aName.startsWith( PROPERTY_PRODUCT );
    }

    public static String getProductPropertyName( String aName )
    {
        // product. is eight characters, so product.alias gives alias.
        return aName.substring( PROPERTY_PRODUCT.length(), aName.length() );
    }

    /**
     * Lets a caller choose a parser for a stream before calling parse.
     */
    public abstract boolean isSupportedFormat( InputStream aStream );

    public abstract void parse( InputStream aStream );

    /**
     * Set by stop and never cleared in this class, so a stopped parser stays stopped.
     */
    protected boolean fStopped;

    public boolean isStopped()
    {
        return fStopped;
    }

    public void stop()
    {
        // Only raises the flag; parsing ends early only where parse code checks isStopped.
        fStopped = true;
    }

    // ==================== OrderParserListener ===================

    protected OrderParserListenerSupport fOrderParserListenerSupport = new OrderParserListenerSupport();

    /**
     * Adding and removing listeners are synchronized on this parser instance.
     */
    public synchronized void removeOrderParserListener( OrderParserListener l )
    {
        fOrderParserListenerSupport.removeOrderParserListener( l );
    }

    public synchronized void addOrderParserListener( OrderParserListener l )
    {
        fOrderParserListenerSupport.addOrderParserListener( l );
    }

    /**
     * Each fire method passes this parser as the event source.
     */
    protected void firePropertyRead( PropertyValue anEventObject )
    {
        fOrderParserListenerSupport.firePropertyRead( this, anEventObject );
    }

    protected void fireError( Error anError )
    {
        fOrderParserListenerSupport.fireError( this, anError );
    }

    protected void fireParseFinished()
    {
        fOrderParserListenerSupport.fireParseFinished( this );
    }

    protected void fireParseStarted()
    {
        fOrderParserListenerSupport.fireParseStarted( this );
    }
}
