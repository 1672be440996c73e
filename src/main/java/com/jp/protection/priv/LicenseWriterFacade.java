package com.jp.protection.priv;

import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.LicenseImpl;

/**
 * Makes licenses for the products and aliases of one storage.
 */
public class LicenseWriterFacade
{
    /**
     * The source of the aliases and products that createLicenseForAlias looks up.
     */
    protected ProductsStorage fProductsStorage;

    public LicenseWriterFacade( ProductsStorage aProductsStorage )
    {
        fProductsStorage = aProductsStorage;
    }

    /**
     * A license for one copy of the product edition.
     */
    public static LicenseImpl createLicense( Product aProduct, String aProductEditionID, int aLicenseType )
    {
        // The license number stays null until the caller sets it.
        LicenseImpl lLicense = new LicenseImpl();
        lLicense.setProductName( aProduct.getName() );
        lLicense.setProductEdition( aProductEditionID );
        lLicense.setLicenseType( aLicenseType );
        lLicense.setNumberCopies( 1 );
        return lLicense;
    }

    /**
     * Null when the alias or its product is unknown; a null license number leaves it unset.
     */
    public LicenseImpl createLicenseForAlias( String anAlias, String aLicenseNumber )
    {
        LicenseAlias lAlias = fProductsStorage.getLicenseAlias( anAlias );
        // An unknown alias and an alias whose product ID matches no product both end in null.
        Product lProduct = lAlias != null ? fProductsStorage.getProduct( lAlias.getProductID() ) : null;
        if( lProduct == null )
        {
            return null;
        }

        LicenseImpl lLicense = createLicense( lProduct, lAlias.getProductEditionID(), lAlias.getLicenseType() );
        if( aLicenseNumber != null )
        {
            lLicense.setLicenseNumber( aLicenseNumber );
        }
        return lLicense;
    }
}
