/*
 * Read-only view of a license; LicenseWriter stores each of these six values as one Properties
 * key.
 */
package com.jp.protection.pub;

/**
 * What a license says.
 */
public interface License
{
    public String getProductName();

    public String getProductEdition();

    public int getLicenseType();

    public String getLicenseNumber();

    public int getNumberCopies();

    public String getActivationKey();
}
