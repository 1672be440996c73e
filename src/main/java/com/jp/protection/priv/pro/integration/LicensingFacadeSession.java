/*
 * Holds one facade request: the caller's login, an argument map, an optional serial number and an
 * operation code taken from the OPERATION_ constants. The fields are set only by the constructors
 * and read only through getters.
 */
package com.jp.protection.priv.pro.integration;

import java.util.Map;

public class LicensingFacadeSession
{
    protected String fLogin;
    protected Map fArguments;
    protected String fSerialNumber;
    /**
     * Holds OPERATION_UNKNOWN (0) only until a constructor runs, because both constructors
     * overwrite it.
     */
    protected int fOperation = OPERATION_UNKNOWN;

    public static final int OPERATION_UNKNOWN = 0;
    public static final int OPERATION_GET = 1;
    public static final int OPERATION_GET_S_N = 2;
    public static final int OPERATION_GET_DESCR = 3;
    public static final int OPERATION_ACTIVATE = 4;
    public static final int OPERATION_DEACTIVATE = 5;

    public LicensingFacadeSession( String aLogin, String aSerialNumber, Map aArguments, int anOperation )
    {
        fLogin = aLogin;
        fSerialNumber = aSerialNumber;
        fArguments = aArguments;
        fOperation = anOperation;
    }

    /**
     * Leaves fSerialNumber null, for requests that carry no serial number.
     */
    public LicensingFacadeSession( String aLogin, Map aArguments, int anOperation )
    {
        fLogin = aLogin;
        fArguments = aArguments;
        fOperation = anOperation;
    }

    public String getLogin()
    {
        return fLogin;
    }

    public Map getArguments()
    {
        // Returns the map reference the constructor stored, so a change made through it is visible
        // to every holder of this session.
        return fArguments;
    }

    public String getSerialNumber()
    {
        return fSerialNumber;
    }

    public int getOperation()
    {
        return fOperation;
    }
}
