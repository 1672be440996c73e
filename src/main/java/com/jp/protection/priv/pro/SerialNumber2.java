/*
 * Serial number variant whose payload is a ten-digit license number, a three-digit copy count and
 * a six-digit alias. These are held as longs because ten digits can exceed the int range. The flow
 * matches SerialNumber: setters range-check, and encode zero-pads the fields to 25 digits with a
 * CRC over the last 19. decode maps key characters back to digits, verifies the CRC and then fills
 * the fields. Key characters must be set before encode or decode.
 */
package com.jp.protection.priv.pro;

import java.text.MessageFormat;
import java.text.NumberFormat;

public class SerialNumber2 extends SerialNumberBase {

    // Layout: CRC (6 digits), license number (10 digits), number of copies (3 digits), alias (6 digits)

    public static final long   MAX_CRC                  = 999999;
    public static final long   MAX_LICENSE_NUMBER       = 9999999999L;
    public static final long   MAX_ALIAS                = 999999;
    public static final long   MAX_NUMBER_COPIES        = 999;
    public static final int    MAX_CRC_CHARS            = 6;
    public static final int    MAX_LICENSE_NUMBER_CHARS = 10;
    public static final int    MAX_ALIAS_CHARS          = 6;
    public static final int    MAX_NUMBER_COPIES_CHARS  = 3;

    public SerialNumber2() {
    }

    public SerialNumber2(char[] aKeyChars) {
        super(aKeyChars);
    }

    /**
     * All three start at N_A (0), and encode formats them as they are, so a field that was never
     * set comes out as zeros.
     */
    protected long fAlias = N_A;
    protected long fLicenseNumber = N_A;
    protected long fNumberCopies = N_A;


    /**
     * Same rule as in SerialNumber, widened to long: a value is valid when aMin < aValue <= aMax.
     */
    protected void checkValue(String aProperty, long aValue, long aMin, long aMax) throws SerialNumberException {
        if (aValue <= aMin || aValue > aMax) {
            throw new SerialNumberException(aProperty + " value should be in range of " + (aMin + 1) + " and " + aMax);
        }
    }


    public long getAlias() {
        return fAlias;
    }

    public void setAlias(long aAlias) {
        checkValue("Alias", aAlias, N_A, MAX_ALIAS);
        this.fAlias = aAlias;
    }

    public long getNumberCopies() {
        return fNumberCopies;
    }

    public void setNumberCopies(long aNumberCopies) {
        // The lower bound N_A - 1 (-1) admits 0 copies, so the accepted range is 0..999, while
        // alias and license number must be at least 1.
        checkValue("Number of Copies", aNumberCopies, N_A - 1, MAX_NUMBER_COPIES);
        this.fNumberCopies = aNumberCopies;
    }

    public long getLicenseNumber() {
        return fLicenseNumber;
    }

    public void setLicenseNumber(long aLicenseNumber) throws SerialNumberException {
        checkValue("License number", aLicenseNumber, N_A, MAX_LICENSE_NUMBER);
        this.fLicenseNumber = aLicenseNumber;
    }

    /**
     * Zero-pads to 6, 10, 3 and 6 digits; e.g. license number 42 becomes 0000000042.
     */
    protected static MessageFormat SERIAL_NUMBER_FORMAT = new MessageFormat("{0,number,000000}{1,number,0000000000}{2,number,000}{3,number,000000}");
    protected static int[] FIELD_LENGTH_ARRAY = {MAX_CRC_CHARS, MAX_LICENSE_NUMBER_CHARS, MAX_NUMBER_COPIES_CHARS, MAX_ALIAS_CHARS};
    final protected static int FIELD_INDEX_CRC = 0;
    final protected static int FIELD_INDEX_LICENSE_NUMBER = 1;
    final protected static int FIELD_INDEX_NUMBER_COPIES = 2;
    final protected static int FIELD_INDEX_ALIAS = 3;


    public String encode() throws SerialNumberException {
        if (fKeyChars == null) {
            keyCharsNotSpecifiedError();
        }
        //save with CRC = 0
        Object[] args = {new Long(0), //CRC
                         new Long(fLicenseNumber), //license number
                         new Long(fNumberCopies), //number copies
                         new Long(fAlias)  //alias
        };

        String result = SERIAL_NUMBER_FORMAT.format(args);
        // Uses the same two-pass scheme as SerialNumber: a CRC over the 19 digits after the
        // placeholder, cut to six digits, then a second format with the real CRC.
        long crc = truncateCRC(generateCRC(excludeCRC(result)));

        //save with real CRC
        args[0] = new Long(crc);

        return encode(fKeyChars, fKeyCharsStartOffset, SERIAL_NUMBER_FORMAT.format(args), false);
    }

    protected String excludeCRC(String aValue) {
        //skip first FIELD_LENGTH_ARRAY[FIELD_INDEX_CRC] chars - i.e. skip CRC
        return aValue.substring(FIELD_LENGTH_ARRAY[FIELD_INDEX_CRC], aValue.length());
    }

    /**
     * Same last-six-digits rule as in SerialNumber, returned as a long; e.g. 1234567890 gives
     * 567890.
     */
    protected long truncateCRC(long aCRC) {
        //keep only as many digits as the CRC field holds
        String crcStr = String.valueOf(aCRC);
        int fieldLength = FIELD_LENGTH_ARRAY[FIELD_INDEX_CRC];
        if (crcStr.length() > fieldLength) {
            //get last chars
            crcStr = crcStr.substring(crcStr.length() - fieldLength, crcStr.length());
        }
        return Long.parseLong(crcStr);
    }

    /**
     * Checks the length against PATTERN, then decodes and verifies the CRC before any field is
     * assigned, so a rejected serial changes nothing.
     */
    public void decode(String aSerialNumber) throws SerialNumberException {
        if (fKeyChars == null) {
            keyCharsNotSpecifiedError();
        }

        if (aSerialNumber == null || aSerialNumber.length() != PATTERN.length()) {
            invalidSerialNumberError(aSerialNumber);
        }

        String decoded = decode(fKeyChars, aSerialNumber);

        //validate CRC
        int[] fields = parseFields(decoded);
        if (fields == null) {
            invalidSerialNumberError(aSerialNumber);
        }
        // Widened from the int that parseFields produced; a six-digit CRC always fits an int.
        long decodedCRC = fields[FIELD_INDEX_CRC];
        //get digits for CRC comparing
        long crc = truncateCRC(generateCRC(excludeCRC(decoded)));
        if (decodedCRC != crc) {
            invalidSerialNumberError(aSerialNumber);
        }

        //fill following properties
        //the license number may exceed the int range used by parseFields
        try {
            int licenseStart = FIELD_LENGTH_ARRAY[FIELD_INDEX_CRC];
            // longValue keeps all ten digits, e.g. 9999999999, which the intValue in parseFields
            // cannot hold.
            fLicenseNumber = INTEGER_FORMAT.parse(decoded.substring(licenseStart, licenseStart + FIELD_LENGTH_ARRAY[FIELD_INDEX_LICENSE_NUMBER])).longValue();
        } catch (java.text.ParseException ex) {
            fLicenseNumber = fields[FIELD_INDEX_LICENSE_NUMBER];
        }
        fNumberCopies = fields[FIELD_INDEX_NUMBER_COPIES];
        fAlias = fields[FIELD_INDEX_ALIAS];
    }

    protected static NumberFormat INTEGER_FORMAT = NumberFormat.getIntegerInstance();

    /**
     * Performs the same fixed-width split as in SerialNumber over the widths 6, 10, 3 and 6. The
     * license slice is still cut to an int here, which is why decode parses it again.
     */
    protected int[] parseFields(String aSerialNumber) {
        try
        {
            int[] result = new int[FIELD_LENGTH_ARRAY.length];
            //split manually by the fixed field lengths

            int index = 0;
            for (int i = 0; i < result.length; i++)
            {
                result[i] = INTEGER_FORMAT.parse(aSerialNumber.substring(index, index + FIELD_LENGTH_ARRAY[i])).intValue();
                index += FIELD_LENGTH_ARRAY[i];
            }
            return result;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }
}
