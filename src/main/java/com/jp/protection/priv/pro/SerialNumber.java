/*
 * Packs product, edition, version, license number, copy count and option flags into a 25-digit
 * decimal string. It puts a CRC of the last 19 digits into the leading six, then maps the digits
 * to key characters through the base class. Setters range-check each value before storing it, and
 * encode reads the stored fields. decode reverses the key character mapping, splits the digits by
 * FIELD_LENGTH_ARRAY, verifies the CRC and only then overwrites the fields. Key characters must be
 * set before either direction, through the char[] constructor or setKeyChars, or a
 * SerialNumberException is thrown.
 */
package com.jp.protection.priv.pro;

import java.text.MessageFormat;
import java.text.NumberFormat;

public class SerialNumber extends SerialNumberBase {

    // Layout: CRC (6 digits), product (2), product edition (2), product version (2),
    // license number (8), number of copies (3), license options (2)
    public static final int MAX_NUMBER_COPIES = 999;
    public static final int MAX_LICENSE_NUMBER = 99999999;
    public static final int MAX_PRODUCT_VERSION = 99;
    public static final int MAX_PRODUCT_EDITION = 99;
    public static final int MAX_PRODUCT = 99;
    public static final int MAX_CRC = 999999;
    public static final int MAX_OPTIONS = 99;

    public static final int MAX_LICENSE_NUMBER_CHARS = 8;

    /**
     * Product, edition and license number start at N_A, which their own setters reject; version
     * and copies start at 1, and options start at 0 (no flags).
     */
    protected int fProduct = N_A;
    protected int fProductEdition = N_A;
    protected int fProductVersion = 1;
    protected int fLicenseNumber = N_A;
    protected int fLicenseOptions = 0;
    protected int fNumberCopies = 1;

    //option constants
    public static final int OPTION_REQUIRE_ACTIVATION = 1;
    public static final int OPTION_REQUIRE_ACTIVATION_LOCK = 2;
    public static final int OPTION_CHECK_NUMBER_OF_COPIES = 4;
    public static final int OPTION_REQUIRE_USER_INFO = 8;

    public int getProduct() {
        return fProduct;
    }

    /**
     * Accepts aMin < aValue <= aMax, so with aMin = N_A (0) the valid range is 1..aMax and the
     * message reports aMin + 1 as the lower bound; e.g. setProduct(0) and setProduct(100) throw,
     * and setProduct(99) passes.
     */
    protected void checkValue(String aProperty, int aValue, int aMin, int aMax) throws SerialNumberException {
        if (aValue <= aMin || aValue > aMax) {
            throw new SerialNumberException(aProperty + " value should be in range of " + (aMin + 1) + " and " + aMax);
        }
    }

    public void setProduct(int aProduct) throws SerialNumberException {
        checkValue("Product", aProduct, N_A, MAX_PRODUCT);
        fProduct = aProduct;
    }

    public int getProductEdition() {
        return fProductEdition;
    }

    public void setProductEdition(int aProductEdition) throws SerialNumberException {
        checkValue("Product edition", aProductEdition, N_A, MAX_PRODUCT_EDITION);
        fProductEdition = aProductEdition;
    }

    public int getProductVersion() {
        return fProductVersion;
    }

    public void setProductVersion(int aProductVersion) throws SerialNumberException {
        checkValue("Product version", aProductVersion, N_A, MAX_PRODUCT_VERSION);
        fProductVersion = aProductVersion;
    }

    public int getLicenseNumber() {
        return fLicenseNumber;
    }

    public void setLicenseNumber(int aLicenseNumber) throws SerialNumberException {
        checkValue("License number", aLicenseNumber, N_A, MAX_LICENSE_NUMBER);
        fLicenseNumber = aLicenseNumber;
    }

    public int getNumberCopies() {
        return fNumberCopies;
    }

    public void setNumberCopies(int aNumberCopies) throws SerialNumberException {
        checkValue("Number of copies", aNumberCopies, N_A, MAX_NUMBER_COPIES);
        fNumberCopies = aNumberCopies;
    }

    public SerialNumber() {
    }

    public int getLicenseOptions() {
        return fLicenseOptions;
    }

    public void setLicenseOptions(int aLicenseOptions) {
        this.fLicenseOptions = aLicenseOptions;
    }

    /**
     * Each argument is zero-padded to a fixed width, so in-range values yield 6+2+2+2+8+3+2 = 25
     * digits, one per '#' in PATTERN; e.g. product 3 becomes "03" and license number 42 becomes
     * "00000042".
     */
    protected static MessageFormat SERIAL_NUMBER_FORMAT = new MessageFormat("{0,number,000000}{1,number,00}{2,number,00}{3,number,00}{4,number,00000000}{5,number,000}{6,number,00}");
    /**
     * These widths must match the zero-pad patterns in SERIAL_NUMBER_FORMAT and the FIELD_INDEX_
     * order below, because parseFields and excludeCRC slice the digit string by these lengths.
     */
    protected static int[] FIELD_LENGTH_ARRAY = {6, 2, 2, 2, 8, 3, 2};
    final protected static int FIELD_INDEX_CRC = 0;
    final protected static int FIELD_INDEX_PRODUCT = 1;
    final protected static int FIELD_INDEX_PRODUCT_EDITION = 2;
    final protected static int FIELD_INDEX_PRODUCT_VERSION = 3;
    final protected static int FIELD_INDEX_LICENSE_NUMBER = 4;
    final protected static int FIELD_INDEX_NUMBER_COPIES = 5;
    final protected static int FIELD_INDEX_LICENSE_OPTIONS = 6;

    /**
     * Formats once with a zero CRC only to get the 19 payload digits, computes the CRC over them,
     * then formats again with the real CRC. The 25 digits go to the base encode with isSkipLength
     * false, so they are not repeated.
     */
    public String encode() throws SerialNumberException {
        if (fKeyChars == null) {
            keyCharsNotSpecifiedError();
        }
        //save with CRC = 0
        Object[] args = {new Integer(0), //CRC
                         new Integer(fProduct), //product
                         new Integer(fProductEdition), //product edition
                         new Integer(fProductVersion), //product version
                         new Integer(fLicenseNumber), //license number
                         new Integer(fNumberCopies), //number copies
                         new Integer(fLicenseOptions) //license  options
        };
        String result = SERIAL_NUMBER_FORMAT.format(args);
        // The CRC covers only the digits after the CRC field, so the placeholder zero never
        // affects it and decode can recompute the same value from the decoded payload.
        int crc = truncateCRC(generateCRC(excludeCRC(result)));

        //save with real CRC
        args[0] = new Integer(crc);

        return encode(fKeyChars, fKeyCharsStartOffset, SERIAL_NUMBER_FORMAT.format(args), false);
    }

    protected String excludeCRC(String aValue) {
        //skip first FIELD_LENGTH_ARRAY[FIELD_INDEX_CRC] chars - i.e. skip CRC
        return aValue.substring(FIELD_LENGTH_ARRAY[FIELD_INDEX_CRC], aValue.length());
    }

    /**
     * A CRC32 value can have up to ten decimal digits; keeping the last six makes 1234567890 into
     * 567890. A shorter value such as 4321 is returned as is, and the format later pads it to
     * 004321.
     */
    protected int truncateCRC(long aCRC) {
        //keep only as many digits as the CRC field holds
        String crcStr = String.valueOf(aCRC);
        int fieldLength = FIELD_LENGTH_ARRAY[FIELD_INDEX_CRC];
        if (crcStr.length() > fieldLength) {
            //get last chars
            crcStr = crcStr.substring(crcStr.length() - fieldLength, crcStr.length());
        }
        return Integer.parseInt(crcStr);
    }

    /**
     * Rejects input that is null or not exactly as long as PATTERN (29 characters with dashes)
     * before mapping it back to digits. Fields are assigned only after the CRC matches, so a
     * rejected serial leaves the current values untouched.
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
        // Null means a slice was too short or did not start with a digit; the error helper throws,
        // so the array access below is not reached.
        if (fields == null) {
            invalidSerialNumberError(aSerialNumber);
        }
        int decodedCRC = fields[FIELD_INDEX_CRC];
        //get digits for CRC comparing
        int crc = truncateCRC(generateCRC(excludeCRC(decoded)));
        // A changed payload digit, or decoding with a key char array other than the one used to
        // encode, usually makes the recomputed CRC differ from the stored one.
        if (decodedCRC != crc) {
            invalidSerialNumberError(aSerialNumber);
        }

        //fill following properties
        fProduct = fields[FIELD_INDEX_PRODUCT];
        fProductEdition = fields[FIELD_INDEX_PRODUCT_EDITION];
        fProductVersion = fields[FIELD_INDEX_PRODUCT_VERSION];
        fLicenseNumber = fields[FIELD_INDEX_LICENSE_NUMBER];
        fNumberCopies = fields[FIELD_INDEX_NUMBER_COPIES];
        fLicenseOptions = fields[FIELD_INDEX_LICENSE_OPTIONS];
    }

    /**
     * Integer-only parsing turns a zero-padded slice such as "000042" into 42.
     */
    protected static NumberFormat INTEGER_FORMAT = NumberFormat.getIntegerInstance();

    /**
     * Walks the string with a running index and takes FIELD_LENGTH_ARRAY[i] characters per field,
     * e.g. characters 0-5 for the CRC and 6-7 for the product. Any exception, such as a string too
     * short for the next slice, is printed and reported to the caller as null.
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


    /**
     * The base constructor passes the key chars to setKeyChars, which also derives the start
     * offset used by encode.
     */
    public SerialNumber(char[] aKeyChars) {
        super(aKeyChars);
    }
}
