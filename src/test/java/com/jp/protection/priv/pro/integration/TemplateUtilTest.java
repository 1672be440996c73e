/*
 * Checks that TemplateUtil fills a FreeMarker template from a product, a customer and a license.
 * It covers three overloads, which drop the license and then the customer, and checks that a
 * broken template comes back as a RuntimeException.
 */
package com.jp.protection.priv.pro.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.pro.integration.ws.LicensingFacadeWSServer;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.LicenseImpl;

import dev.entities.Customer;

import org.junit.Test;

public class TemplateUtilTest
{
    static Product product()
    {
        // Products.xml is resolved relative to the package of LicensingFacadeWSServer, and each
        // call reads the file again and returns a fresh Product.
        ProductsStorage lStorage = ProductsStorage.read( LicensingFacadeWSServer.class.getResourceAsStream( "Products.xml" ) );
        return lStorage.getProduct( "1" );
    }

    @Test
    public void fillsTheTemplateWithProductCustomerAndLicense()
    {
        // The edition and license type come from createLicense; the number and copies are set
        // afterwards, and each shows up in the filled text.
        LicenseImpl lLicense = LicenseWriterFacade.createLicense( product(), "PRO", 3 );
        lLicense.setLicenseNumber( "4711" );
        lLicense.setNumberCopies( 5 );
        Customer lCustomer = new Customer();
        lCustomer.setFirstName( "Anna" );
        String lResult = TemplateUtil.processTemplate( "${product.name} ${license.productEdition} ${license.licenseNumber} x${license.numberCopies} for ${customer.firstName}", product(), lCustomer, lLicense );
        assertEquals( "Text Editor PRO 4711 x5 for Anna", lResult );
    }

    @Test
    public void shorterFormsUseTheSampleLicenseAndThePlaceholderCustomer()
    {
        Customer lCustomer = new Customer();
        lCustomer.setLastName( "Miller" );
        // No license is passed here, yet the edition comes out as STD, so this overload supplies a
        // license of its own.
        assertEquals( "STD Miller", TemplateUtil.processTemplate( "${license.productEdition} ${customer.lastName}", product(), lCustomer ) );

        String lResult = TemplateUtil.processTemplate( "${customer.firstName} ${customer.lastName}, ${customer.city}: ${license.licenseNumber}", product() );
        // With no customer, placeholder names and a placeholder city appear; only the start is
        // checked, up to the license number prefix.
        assertTrue( lResult, lResult.startsWith( "John Doe, Any City: COMM " ) );
    }

    @Test
    public void aSyntaxErrorIsARuntimeExceptionWithFreeMarkersMessage()
    {
        try
        {
            TemplateUtil.processTemplate( "<#if product.name>", product() );
            fail();
        }
        catch( RuntimeException e )
        {
            // Only FreeMarker's phrase for the unclosed directive is looked for, not the whole
            // message.
            assertTrue( e.getMessage(), e.getMessage().indexOf( "Unclosed if directive" ) != -1 );
        }
    }
}
