/*
 * Feeds order texts to OrderParserFacade, which turns each one into a license alias, a license
 * built from ProductsStorage and a customer. The facade either tries its parsers until one accepts
 * the text or uses the one named by id, and it keeps the problems it met in getErrors. When given
 * Preferences, it remembers the parser that matched and tries that one first next time. A whole
 * folder can be parsed, gathering results and errors, and dump writes those results as a
 * tab-separated table.
 */
package com.jp.protection.priv.pro.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.protection.priv.pro.integration.ws.LicensingFacadeWSServer;
import com.jp.protection.priv.pro.parser.text.Element5OrderParser;
import com.jp.protection.priv.pro.parser.text.TextOrderParser;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.utils.DumpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OrderParserFacadeTest
{
    /**
     * Labels are padded before the equals sign and the text ends with a sign-off line; the program
     * alias maps to product 1, edition PRO.
     */
    static final String ELEMENT5 =
        "Program             = TEXT-EDITOR-PRO\n" +
        "Number of licenses  = 3\n" +
        "element 5 Ref.No.   = 4711001\n" +
        "Payment             = Credit card\n" +
        "Net sales           = 58.00\n" +
        "Total               = 69.02\n" +
        "Title               = Mr.\n" +
        "Last Name           = Miller\n" +
        "First Name          = Anna\n" +
        "Company             = Miller Print\n" +
        "Street              = 12 High Street\n" +
        "ZIP                 = 10115\n" +
        "City                = Springfield\n" +
        "Country             = US\n" +
        "State / Province    = IL\n" +
        "Phone               = 555 0100\n" +
        "E-Mail              = anna@miller.example\n" +
        "Your element 5 Team\n";

    /**
     * German labels, with a numeric program alias that the products file maps to edition STD.
     */
    static final String SHARE_IT_DE =
        "Programm                = 123456\n" +
        "Anzahl Lizenzen         = 2\n" +
        "element 5 Ref.Nr.       = 4711002\n" +
        "Vorname                 = Jonas\n" +
        "Nachname                = Weber\n" +
        "Stadt                   = Berlin\n" +
        "E-Mail                  = jonas@weber.example\n" +
        "Ihr share-it! Team\n";

    /**
     * Has no City line, so parsing it always reports that property as missing.
     */
    static final String GENERIC =
        "#Generic License Order#\n" +
        "Product             = IMAGE-VIEWER\n" +
        "License number      = G-1001\n" +
        "Last Name           = Jones\n" +
        "First Name          = Carol\n" +
        "E-Mail              = carol@jones.example\n";

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    static OrderParserFacade createFacade()
    {
        return new OrderParserFacade( ProductsStorage.read( LicensingFacadeWSServer.class.getResourceAsStream( "Products.xml" ) ) );
    }

    static ByteArrayInputStream stream( String anOrder )
    {
        // getBytes uses the default charset; the order texts are plain ASCII, so common defaults
        // give the same bytes.
        return new ByteArrayInputStream( anOrder.getBytes() );
    }

    @Test
    public void parsesAnElement5Order()
        throws Exception
    {
        OrderParserFacade.Result lResult = createFacade().parse( stream( ELEMENT5 ) );
        assertEquals( "1", lResult.licenseAlias.getProductID() );
        assertEquals( "Text Editor", lResult.license.getProductName() );
        assertEquals( "PRO", lResult.license.getProductEdition() );
        assertEquals( "4711001", lResult.license.getLicenseNumber() );
        assertEquals( 3, lResult.license.getNumberCopies() );
        StringBuffer lCustomer = new StringBuffer();
        DumpUtils.dumpCustomer( lResult.customer, lCustomer );
        // dumpCustomer writes title, first name, last name, company, phone, email, street, city,
        // zip, state and country, each followed by a tab.
        assertEquals( "Mr.\tAnna\tMiller\tMiller Print\t555 0100\tanna@miller.example\t12 High Street\tSpringfield\t10115\tIL\tUS\t", lCustomer.toString() );
    }

    @Test
    public void parsesAShareItOrderInGermanUnderAGermanLocale()
        throws Exception
    {
        Locale lLocale = Locale.getDefault();
        // The default locale is JVM-wide, so it is put back in finally for the tests that follow.
        Locale.setDefault( Locale.GERMANY );
        try
        {
            OrderParserFacade.Result lResult = createFacade().parse( stream( SHARE_IT_DE ) );
            assertEquals( "STD", lResult.licenseAlias.getProductEditionID() );
            assertEquals( "4711002", lResult.license.getLicenseNumber() );
            assertEquals( 2, lResult.license.getNumberCopies() );
            assertEquals( "Weber", lResult.customer.getLastName() );
            assertEquals( "Berlin", lResult.customer.getCity() );
        }
        finally
        {
            Locale.setDefault( lLocale );
        }
    }

    @Test
    public void parsesWithTheParserNamedAndRefusesAnUnknownName()
    {
        // Naming the parser by id skips the search among the parsers.
        OrderParserFacade.Result lResult = createFacade().parse( stream( GENERIC ), TextOrderParser.GenericProvider.ID );
        assertEquals( "Image Viewer", lResult.license.getProductName() );
        assertEquals( "G-1001", lResult.license.getLicenseNumber() );
        assertEquals( "Carol", lResult.customer.getFirstName() );
        try
        {
            // An unknown id throws IllegalArgumentException, with the id in the message.
            createFacade().parse( stream( GENERIC ), "unknown" );
            assertTrue( false );
        }
        catch( IllegalArgumentException e )
        {
            assertEquals( "Parser is not found: unknown", e.getMessage() );
        }
    }

    @Test
    public void reportsAnUnknownAliasAndAMissingMandatoryProperty()
        throws Exception
    {
        OrderParserFacade lFacade = createFacade();
        // The alias is swapped for one the products file lacks and the email line is cut. As a
        // result there is no alias and no license, yet the customer is still filled.
        OrderParserFacade.Result lResult = lFacade.parse( stream( GENERIC.replaceFirst( "IMAGE-VIEWER", "PHOTO-SUITE" ).replaceFirst( "E-Mail .*\n", "" ) ) );
        assertNull( lResult.licenseAlias );
        assertNull( lResult.license );
        assertEquals( "Carol", lResult.customer.getFirstName() );
        OrderParser.Error lAliasError = find( lFacade.getErrors(), "License alias is not found: PHOTO-SUITE" );
        // toHTML bolds the value that follows the colon.
        assertEquals( "<html>License alias is not found: <b>PHOTO-SUITE</b></html>", lAliasError.toHTML() );
        // A missing email weighs more than a missing city: medium against low severity.
        assertEquals( OrderParser.Error.SEVERITY_MEDIUM, find( lFacade.getErrors(), "Property is not found: customer.email" ).getSeverity() );
        assertEquals( OrderParser.Error.SEVERITY_LOW, find( lFacade.getErrors(), "Property is not found: customer.city" ).getSeverity() );
    }

    @Test
    public void remembersTheParserThatMatchedAndTriesItFirst()
        throws Exception
    {
        // A test node, cleared first and removed at the end, so the test starts empty and leaves
        // no preference behind.
        Preferences lPreferences = Preferences.userRoot().node( "com/jp/protection/test" );
        try
        {
            lPreferences.clear();
            OrderParserFacade lFacade = createFacade();
            lFacade.setPreferences( lPreferences );
            lFacade.parse( stream( ELEMENT5 ) );
            // After a match, the id of the parser that accepted the order is stored under
            // PROPERTY_DEFAULT_PARSER_ID.
            assertEquals( Element5OrderParser.Provider.ID, lPreferences.get( OrderParserFacade.PROPERTY_DEFAULT_PARSER_ID, null ) );

            // Both parsers accept this order; each reads another alias from it.
            String lBoth = GENERIC + ELEMENT5;
            // The stored parser is tried first and wins. Putting the generic id in the preference
            // makes the same text give the other alias.
            assertEquals( "TEXT-EDITOR-PRO", lFacade.parse( stream( lBoth ) ).licenseAlias.getAlias() );
            lPreferences.put( OrderParserFacade.PROPERTY_DEFAULT_PARSER_ID, TextOrderParser.GenericProvider.ID );
            assertEquals( "IMAGE-VIEWER", lFacade.parse( stream( lBoth ) ).licenseAlias.getAlias() );
        }
        finally
        {
            lPreferences.removeNode();
        }
    }

    @Test
    public void parsesAFolderAndDumpsItsOrders()
        throws Exception
    {
        // The folder holds one good order, one with an unknown alias, six texts that are not
        // orders and one subfolder.
        write( "a.txt", ELEMENT5 );
        write( "b.txt", GENERIC.replaceFirst( "IMAGE-VIEWER", "PHOTO-SUITE" ) );
        for ( int i = 0; i < 6; i++ )
        {
            write( "c" + i + ".txt", "not an order" );
        }
        fFolder.newFolder( "d" );
        List lErrors = new ArrayList();
        List lResults = createFacade().parse( fFolder.getRoot(), lErrors );
        // Only the two orders give results; the unknown-alias order still counts, though its alias
        // and license columns stay empty in the dump.
        assertEquals( 2, lResults.size() );
        String lError = "License alias is not found: PHOTO-SUITE";
        assertTrue( lErrors.toString(), lErrors.toString().indexOf( lError ) != -1 );
        // indexOf equal to lastIndexOf means the alias error is listed exactly once.
        assertEquals( lErrors.toString(), lErrors.toString().indexOf( lError ), lErrors.toString().lastIndexOf( lError ) );

        StringBuffer lDump = new StringBuffer();
        OrderParserFacade.dump( lResults, lDump );
        String[] lLines = lDump.toString().split( "\n" );
        // A header line plus one line per result gives three lines.
        assertEquals( 3, lLines.length );
        assertTrue( lLines[0].startsWith( "Alias\tProduct ID\tEdition ID\tLicense number\tCopies\tProduct\tEdition\tType\tTitle\t" ) );
        assertTrue( lDump.toString(), lDump.indexOf( "TEXT-EDITOR-PRO\t1\tPRO\t4711001\t3\tText Editor\tPRO\t3\tMr.\tAnna\tMiller\t" ) != -1 );
        // For the order with the unknown alias, the nine columns from Alias to Title are empty, so
        // its line starts with nine tabs before the first name.
        assertTrue( lDump.toString(), lDump.indexOf( "\n\t\t\t\t\t\t\t\t\tCarol\tJones\t\t\tcarol@jones.example\t" ) != -1 );
    }

    void write( String aName, String aText )
        throws Exception
    {
        FileOutputStream lOut = new FileOutputStream( fFolder.newFile( aName ) );
        // getBytes uses the default charset, as in stream.
        lOut.write( aText.getBytes() );
        lOut.close();
    }

    /**
     * Looks for an exact message match; on a miss, the AssertionError lists every error, so the
     * failure shows what was reported.
     */
    static OrderParser.Error find( List anErrors, String aMessage )
    {
        for( int i = 0; i < anErrors.size(); i++ )
        {
            OrderParser.Error lError = ( OrderParser.Error )anErrors.get( i );
            if( aMessage.equals( lError.getMessage() ) )
            {
                return lError;
            }
        }
        throw new AssertionError( aMessage + " is not in " + anErrors );
    }
}
