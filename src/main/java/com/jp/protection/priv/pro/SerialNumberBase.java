/*
 * Shared machinery for the serial number classes: key characters and their start offset, a CRC32
 * helper, error helpers, and static routines that turn a digit string into a dashed serial and
 * back. encode adds each byte's distance above the start offset, plus one, to a running position
 * in the key array. It wraps that position at the array length and writes the key char there into
 * the next '#' of PATTERN. decode counts the steps between consecutive key chars and writes steps
 * minus one as the digit, so both sides must use the same array in the same order.
 * KeyCharsGenerator builds such an array by shuffling a character set.
 */
package com.jp.protection.priv.pro;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

public abstract class SerialNumberBase {

    public abstract String encode() throws SerialNumberException;

    public abstract void decode(String aSerialNumber) throws SerialNumberException;

    /**
     * Marks an unset value; the subclasses also pass it as the exclusive lower bound to
     * checkValue, so those setters reject 0.
     */
    public static int N_A = 0;

    /**
     * Smallest character code among the key chars, capped at 48 ('0'); it is recomputed whenever
     * setKeyChars gets a non-null array.
     */
    protected int fKeyCharsStartOffset;

    protected char[] fKeyChars;

    public char[] getKeyChars() {
        return fKeyChars;
    }

    /**
     * Holds 25 '#' slots in five groups of five, 29 characters in all; both subclasses produce 25
     * digits, one per slot.
     */
    public static final String PATTERN = "#####-#####-#####-#####-#####";
    public static final char  PATTERN_CHAR = '#';
    public static final String PATTERN_DELIMITER = "-";

    protected SerialNumberBase(char[] aKeyChars) {
        super();
        setKeyChars(aKeyChars);
    }

    protected SerialNumberBase() {
        super();
    }

    /**
     * Computes CRC32 over the string's bytes in the platform default charset; the result lies in
     * 0..4294967295, up to ten decimal digits, which is why the subclasses truncate it.
     */
    protected long generateCRC(String aValue) {
        CRC32 cRC32 = new CRC32();
        cRC32.update(aValue.getBytes());
        return cRC32.getValue();

    }


    /**
     * Always throws, so a call ends the calling method.
     */
    protected void invalidSerialNumberError(String aSerialNumber) throws SerialNumberException {
        throw new SerialNumberException("Serial number is invalid: " + aSerialNumber);
    }


    protected void keyCharsNotSpecifiedError() throws SerialNumberException {
        throw new SerialNumberException("Key characters are not specified");
    }


    /**
     * A null array is stored but leaves the previous offset as it was; the subclasses' encode and
     * decode throw on null key chars before using them.
     */
    public void setKeyChars(char[] aKeyChars) {
        this.fKeyChars = aKeyChars;
        if (fKeyChars != null)
        {
            fKeyCharsStartOffset = getOffset(fKeyChars);
        }
    }

    /**
     * With the default generator set, the lowest code is '3' (51), so the offset is min(51, 48) =
     * 48; an empty array yields -1.
     */
    protected static int getOffset(char[] aKeyChars) {
        int result = -1;
        for (int i = 0; i < aKeyChars.length; i++) {
            char c = aKeyChars[i];
            if (result == -1) {
                result = c;
            } else {
                result = Math.min(result, c);
            }
        }
        return Math.min(result, 48);
    }

    /**
     * Drops the dashes, then replaces each key char by the number of steps from the previous match
     * position minus one. Example: if the previous match was at position 3 and the next char sits
     * at 8, index reaches 5 and the digit written is '4'. At the end of the array, j and
     * startIndex are set to -1 and the loop increments them to 0, so the search wraps while index
     * keeps counting up to one full pass.
     */
    protected static String decode(char[] aKeyChars, String aNumber)
    {
        StringBuffer result = new StringBuffer();
        String[] parts = aNumber.split(SerialNumberBase.PATTERN_DELIMITER);
        for (int i = 0; i < parts.length; i++) {
            result.append(parts[i]);
        }
        //no need to do a lot of effort - just escape the "-" char

        int startIndex = 0;
        for (int i = 0; i < result.length(); i++) {
            char currentChar = result.charAt(i);
            // search cyclically from the previous position; stop after one full pass
            for (int j = startIndex, index = 0; j < aKeyChars.length && index < aKeyChars.length; j++, index++, startIndex++) {
                char c = aKeyChars[j];
                if (c == currentChar) {
                    result.setCharAt(i, String.valueOf(index - 1).charAt(0));
                    break;
                } else if (j == aKeyChars.length - 1) {
                    j = -1;
                    startIndex = -1;
                }
            }

        }
        return result.toString();
    }


    protected static String encode(char[] aKeyChars, int aKeyCharsStartOffset, String aNumber, boolean isSkipLength) {
        return encode(aKeyChars, aKeyCharsStartOffset, aNumber.getBytes(), isSkipLength);
    }

    protected static String encode(char[] aKeyChars, int aKeyCharsStartOffset, byte[] aNumber, boolean isSkipLength) {

        // Starts from a copy of PATTERN and overwrites only its '#' slots, so the dashes stay in
        // place.
        StringBuffer result = new StringBuffer(PATTERN);

        int patternLength = result.length();

        int keyCharsOffset = 0; //running offset into aKeyChars, wrapped below

        for (int i = 0, j = 0; i < aNumber.length && j < patternLength; i++, j++) {
            // With offset 48 and digit '5' (byte 53) the step is 53 - 48 + 1 = 6; steps
            // accumulate, so each output char depends on all earlier digits.
            keyCharsOffset += Math.abs(aNumber[i] - aKeyCharsStartOffset + 1);

            // The empty body subtracts the array length until the position falls inside the array,
            // i.e. the position modulo the length.
            for (; keyCharsOffset >= aKeyChars.length; keyCharsOffset -= aKeyChars.length) {
            }

            //skip delimiters in the pattern
            while (result.charAt(j) != PATTERN_CHAR && j < patternLength) {
                ++j;
            }

            result.setCharAt(j, aKeyChars[keyCharsOffset]);

            //start over from the first digit until the pattern is filled
            if (i == aNumber.length - 1 && isSkipLength) {
                i = -1;
            }


        }
        return result.toString();
    }

    /**
     * Builds a random ordering of a character set for use as key chars.
     */
    public static class KeyCharsGenerator {
        private static final char[] DEFAULT_CHAR_SET = {'3', '4', '6', '7', '8', '9', 'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'P', 'A', 'D', 'F', 'G', 'H', 'J', 'K', 'X', 'C', 'V', 'B', 'N', 'M'};

        public static char[] generateKeyChars() {
            return generateKeyChars(DEFAULT_CHAR_SET);
        }

        /**
         * Generate random char array
         * @param aCharSet set of characters for generate key
         * @return the characters of aCharSet in random order
         */
        public static char[] generateKeyChars(char[] aCharSet) {
            List charSetList = new ArrayList();

            for (int i = 0; i < aCharSet.length; i++) {
                charSetList.add(new Character(aCharSet[i]));
            }
            char[] result = new char[aCharSet.length];
            int index = 0;
            Random random = new SecureRandom();
            // Each pass draws a SecureRandom index among the remaining characters and removes that
            // character, so each input character appears in the result as often as in the input;
            // an empty set gives an empty array.
            while (!charSetList.isEmpty()) {
                int charIndex  = charSetList.size() > 1 ? random.nextInt(charSetList.size()) : 0;
                result[index++] = ((Character) charSetList.remove(charIndex)).charValue();
            }

            return result;
        }

    }
}
