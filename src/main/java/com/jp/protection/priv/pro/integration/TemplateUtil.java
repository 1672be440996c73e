/*
 * Renders a FreeMarker template string against a data model built from a product, a customer and a
 * license. The four-argument method does the rendering. The three-argument form first creates a
 * license for the product. The two-argument form builds a customer with fixed field values. Each
 * form delegates down this chain, so a caller needs only a template and a product.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.freemarker.BeanPresentationTemplateHashModel;
import dev.entities.Customer;

import freemarker.template.ParseException;
import freemarker.template.SimpleHash;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

public class TemplateUtil
{
    public static String processTemplate( String aTemplate, Product aProduct, Customer aCustomer, LicenseBase aLicense )
    {
        String lResult = null;
        StringWriter lOut = new StringWriter();

        // Each non-null argument is wrapped as a bean model under the key product, license or
        // customer. A null argument leaves its key absent, and by default FreeMarker raises an
        // error when a template reads a missing key without a default.
        SimpleHash lData = new SimpleHash();

        if( aProduct != null )
        {
            BeanPresentationTemplateHashModel lProductNode = new BeanPresentationTemplateHashModel( Product.class );
            lProductNode.setBean( aProduct );
            lData.put( "product", lProductNode );
        }

        if( aLicense != null )
        {
            // The license is exposed through the License type, although the parameter is declared
            // as LicenseBase.
            BeanPresentationTemplateHashModel lLicenseNode = new BeanPresentationTemplateHashModel( License.class );
            lLicenseNode.setBean( aLicense );
            lData.put( "license", lLicenseNode );
        }

        if( aCustomer != null )
        {
            BeanPresentationTemplateHashModel lCustomerNode = new BeanPresentationTemplateHashModel( Customer.class );
            lCustomerNode.setBean( aCustomer );
            lData.put( "customer", lCustomerNode );
        }

        try
        {
            // The template is parsed from the string on every call, with an empty name, before it
            // is processed into the StringWriter.
            Template lTmp = new Template( "", new StringReader( aTemplate ) );
            lTmp.process( lData, lOut );
            lResult = lOut.toString();
        }
        catch( TemplateException e )
        {
            // Template and parse failures, and JVM errors, all surface as an unchecked
            // RuntimeException that carries only the original message text.
            throw new RuntimeException( e.getMessage() );
        }
        catch( ParseException e )
        {
            throw new RuntimeException( e.getMessage() );
        }
        catch( Error e )
        {
            throw new RuntimeException( e.getMessage() );
        }
        catch( Throwable t )
        {
            // Any other throwable is printed to standard error and then replaced by a generic
            // message.
            t.printStackTrace();
            throw new RuntimeException( "Unexpected error during template processing" );
        }

        return lResult;
    }


    public static String processTemplate( String aTemplate, Product aProduct, Customer aCustomer )
    {
        // aProduct must be non-null here. The license uses the ID of the product's first edition,
        // or null when the product has no editions.
        LicenseImpl lLicense = LicenseWriterFacade.createLicense( aProduct, aProduct.getProductEditionsSize() > 0 ? aProduct.getProductEdition( 0 ).getID() : null, 3 );
        // The license number is the literal prefix followed by Date.toString() of the current
        // time, so it differs between calls made at different seconds.
        lLicense.setLicenseNumber( "COMM " + new Date() );
        return processTemplate( aTemplate, aProduct, aCustomer, lLicense );
    }

    public static String processTemplate( String aTemplate, Product aProduct )
    {
        // Fixed customer fields let the template be rendered when the caller supplies only a
        // product.
        Customer lCustomer = new Customer();
        lCustomer.setFirstName( "John" );
        lCustomer.setLastName( "Doe" );
        lCustomer.setAddress( "123 Anystreet" );
        lCustomer.setCity( "Any City" );
        lCustomer.setCountry( "US" );
        lCustomer.setState( "AC" );
        lCustomer.setZip( "12345" );
        lCustomer.setPhone( "(123) 123456" );
        lCustomer.setEmail( "john.doe@anycompany.com" );

        return processTemplate( aTemplate, aProduct, lCustomer );
    }
}
