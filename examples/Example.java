/*
 * Runs three library jobs in order and prints each result. A SerialNumber2 is encoded and decoded
 * with one key-char set. The orders in the folder named by the first argument are parsed against
 * the products read from the Products.xml resource. A message template is then filled from the
 * first of those products, so one ProductsStorage feeds both the order parser and the template
 * step.
 */
import com.jp.protection.priv.pro.SerialNumber2;
import com.jp.protection.priv.pro.SerialNumberBase;
import com.jp.protection.priv.pro.integration.TemplateUtil;
import com.jp.protection.priv.pro.integration.ws.LicensingFacadeWSServer;
import com.jp.protection.priv.pro.parser.OrderParserFacade;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library jobs in one run: a serial number made and read back, a folder of orders parsed and
 * dumped, a template filled. Run after mvn package, from the project folder:
 * java -cp "target/security/WEB-INF/classes:target/security/WEB-INF/lib/*" examples/Example.java examples/orders
 */
public class Example
{
    public static void main( String[] anArguments ) throws Exception
    {
        // Key chars are made anew on every run, and the encoder and decoder share this one array.
        char[] lKeyChars = SerialNumberBase.KeyCharsGenerator.generateKeyChars();
        SerialNumber2 lSerialNumber = new SerialNumber2( lKeyChars );
        lSerialNumber.setAlias( 123456 );
        lSerialNumber.setLicenseNumber( 1234567890L );
        lSerialNumber.setNumberCopies( 5 );
        String lEncoded = lSerialNumber.encode();
        SerialNumber2 lDecoded = new SerialNumber2( lKeyChars );
        // Decoding into a second object means the printed values are read back from lEncoded
        // alone, not from lSerialNumber's fields.
        lDecoded.decode( lEncoded );
        System.out.println( "Serial number " + lEncoded + ": alias " + lDecoded.getAlias() + ", license number "
            + lDecoded.getLicenseNumber() + ", copies " + lDecoded.getNumberCopies() );

        // The resource name is relative, so it is looked up in LicensingFacadeWSServer's package.
        ProductsStorage lStorage = ProductsStorage.read( LicensingFacadeWSServer.class.getResourceAsStream( "Products.xml" ) );

        List lErrors = new ArrayList();
        // Needs one command-line argument; without it, anArguments[0] throws
        // ArrayIndexOutOfBoundsException. The same error list goes into parse and is printed
        // afterwards.
        List lResults = new OrderParserFacade( lStorage ).parse( new File( anArguments[0] ), lErrors );
        StringBuffer lDump = new StringBuffer();
        OrderParserFacade.dump( lResults, lDump );
        System.out.print( lDump );
        System.out.println( "Errors: " + lErrors );

        // This is the first product in storage order; an empty product list makes get(0) throw.
        Product lProduct = ( Product )lStorage.getProducts().get( 0 );
        System.out.println( TemplateUtil.processTemplate( "Dear ${customer.firstName}, thank you for buying ${product.name}, license ${license.licenseNumber}.", lProduct ) );
    }
}
