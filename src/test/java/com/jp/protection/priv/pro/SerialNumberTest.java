/*
 * Round-trips license data through the two serial number classes. A setter-filled object is
 * encoded to a string, and a second object built with the same key chars decodes it and returns
 * every field. The helpers encode1 and encode2 make the valid strings that both the round-trip
 * tests and the refusal checks start from. A refusal means that decode or a setter throws
 * SerialNumberException, and assertRefused turns a normal return into a failure.
 */
package com.jp.protection.priv.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SerialNumberTest
{
    /**
     * The same array must reach the encoder and the decoder. A decoder built with other key chars,
     * or with none, is expected to refuse the string.
     */
    static final char[] KEY_CHARS = "J86KB4MCPDTHXVG93ERF7WNYUAQ".toCharArray();

    @Test
    public void serialNumberGivesEveryFieldBack()
    {
        SerialNumber lDecoded = new SerialNumber( KEY_CHARS );
        lDecoded.decode( encode1() );
        assertEquals( 12, lDecoded.getProduct() );
        assertEquals( 3, lDecoded.getProductEdition() );
        assertEquals( 7, lDecoded.getProductVersion() );
        assertEquals( 87654321, lDecoded.getLicenseNumber() );
        assertEquals( 250, lDecoded.getNumberCopies() );
        // The expected 9 is what the two option flags OR-ed together in encode1 give.
        assertEquals( 9, lDecoded.getLicenseOptions() );
    }

    @Test
    public void serialNumber2GivesEveryFieldBackWithATenDigitLicenseNumber()
    {
        SerialNumber2 lDecoded = new SerialNumber2( KEY_CHARS );
        lDecoded.decode( encode2() );
        assertEquals( 123456, lDecoded.getAlias() );
        // The value passes the int limit of 2147483647, so it needs a long literal and a long
        // getter.
        assertEquals( 9876543210L, lDecoded.getLicenseNumber() );
        assertEquals( 42, lDecoded.getNumberCopies() );
    }

    @Test
    public void badSerialNumbersAreRefused()
    {
        assertRefused( new SerialNumber( KEY_CHARS ), new SerialNumber(), encode1() );
        assertRefused( new SerialNumber2( KEY_CHARS ), new SerialNumber2(), encode2() );
    }

    @Test
    public void valuesOutOfRangeAreRefusedBySetters()
    {
        try
        {
            // One above MAX_ALIAS must be refused at once by the setter, before any encode; the
            // message shows the range as 1 to 999999.
            new SerialNumber2( KEY_CHARS ).setAlias( SerialNumber2.MAX_ALIAS + 1 );
            fail();
        }
        catch( SerialNumberException e )
        {
            assertEquals( "Alias value should be in range of 1 and 999999", e.getMessage() );
        }
        try
        {
            new SerialNumber( KEY_CHARS ).setProduct( 0 );
            fail();
        }
        catch( SerialNumberException e )
        {
            assertEquals( "Product value should be in range of 1 and 99", e.getMessage() );
        }
    }

    static String encode1()
    {
        SerialNumber lSerialNumber = new SerialNumber( KEY_CHARS );
        lSerialNumber.setProduct( 12 );
        lSerialNumber.setProductEdition( 3 );
        lSerialNumber.setProductVersion( 7 );
        lSerialNumber.setLicenseNumber( 87654321 );
        lSerialNumber.setNumberCopies( 250 );
        lSerialNumber.setLicenseOptions( SerialNumber.OPTION_REQUIRE_ACTIVATION | SerialNumber.OPTION_REQUIRE_USER_INFO );
        return lSerialNumber.encode();
    }

    static String encode2()
    {
        SerialNumber2 lSerialNumber = new SerialNumber2( KEY_CHARS );
        lSerialNumber.setAlias( 123456 );
        lSerialNumber.setLicenseNumber( 9876543210L );
        lSerialNumber.setNumberCopies( 42 );
        return lSerialNumber.encode();
    }

    /**
     * One character changed, one character short, and no key chars.
     */
    static void assertRefused( SerialNumberBase aSerialNumber, SerialNumberBase aWithoutKeyChars, String anEncoded )
    {
        // Takes the replacement from the key chars and picks one that differs from the first
        // character, so the changed string still uses only key chars but surely differs.
        char lOther = anEncoded.charAt( 0 ) == KEY_CHARS[0] ? KEY_CHARS[1] : KEY_CHARS[0];
        assertRefused( aSerialNumber, lOther + anEncoded.substring( 1 ) );
        assertRefused( aSerialNumber, anEncoded.substring( 1 ) );
        // A decoder from the no-argument constructor has no key chars, so it must refuse even a
        // valid string.
        assertRefused( aWithoutKeyChars, anEncoded );
    }

    static void assertRefused( SerialNumberBase aSerialNumber, String aValue )
    {
        try
        {
            aSerialNumber.decode( aValue );
            fail( "accepted " + aValue );
        }
        catch( SerialNumberException e )
        {
        }
    }
}
