package com.jp.protection.priv.products;

import com.jp.protection.priv.LicenseAlias;

import java.beans.XMLDecoder;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All products and license aliases, as read from a file in java.beans.XMLDecoder form.
 */
public class ProductsStorage
{
    protected List fProducts = new ArrayList();
    protected List fLicenseAliases = new ArrayList();

    public List getProducts()
    {
        return fProducts;
    }

    public List getLicenseAliases()
    {
        return fLicenseAliases;
    }

    /**
     * Null when no product has the ID.
     */
    public Product getProduct( String anID )
    {
        // Linear scan; when IDs are duplicated, the first product wins.
        for( Iterator lProducts = fProducts.iterator(); lProducts.hasNext(); )
        {
            Product lProduct = ( Product )lProducts.next();
            if( lProduct.getID().equals( anID ) )
            {
                return lProduct;
            }
        }
        return null;
    }

    /**
     * Null when the alias is unknown.
     */
    public LicenseAlias getLicenseAlias( String anAlias )
    {
        // The first matching alias wins.
        for( Iterator lAliases = fLicenseAliases.iterator(); lAliases.hasNext(); )
        {
            LicenseAlias lAlias = ( LicenseAlias )lAliases.next();
            if( lAlias.getAlias().equals( anAlias ) )
            {
                return lAlias;
            }
        }
        return null;
    }

    /**
     * Reads the storage that the stream holds; the stream is closed.
     */
    public static ProductsStorage read( InputStream anInputStream )
    {
        // Classes named in the XML resolve through this class's loader. With a null listener, the
        // decoder's default listener reports errors and decoding goes on.
        XMLDecoder lDecoder = new XMLDecoder( anInputStream, null, null, ProductsStorage.class.getClassLoader() );
        try
        {
            // The file's first object must be a ProductsStorage, or the cast throws
            // ClassCastException.
            return ( ProductsStorage )lDecoder.readObject();
        }
        finally
        {
            // Closing the decoder closes the stream too.
            lDecoder.close();
        }
    }
}
