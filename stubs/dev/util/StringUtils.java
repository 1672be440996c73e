// Stand-in for the outside library class dev.util.StringUtils: string checks.
package dev.util;

public class StringUtils
{
    /**
     * True for null or a string of blanks only.
     */
    public static boolean noValue( String aValue )
    {
        return aValue == null || aValue.trim().length() == 0;
    }
}
