/*
 * Turns a raw order document into a license alias, a license and a customer by picking a
 * registered order parser and listening to the properties and errors it reports. Each parse clears
 * the shared property list and error list, attaches this object as the parser's listener, and then
 * builds the result objects from the collected properties. Every event is also re-fired to this
 * object's own listeners before it is recorded. The last parser that recognized an input is
 * remembered in preferences and tried first next time. A folder variant repeats this for each
 * plain file, and a static helper prints results as a table.
 */
package com.jp.protection.priv.pro.parser;

import com.jp.protection.priv.LicenseAlias;
import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.pro.parser.text.Element5OrderParser;
import com.jp.protection.priv.pro.parser.text.ShareITOrderParser;
import com.jp.protection.priv.pro.parser.text.TextOrderParser;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.utils.DumpUtils;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanPresentationService;
import dev.entities.Customer;
import dev.util.HashedListStrategy;
import dev.util.StreamUtil;
import dev.util.collections.HashedBoundList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * Преобразует заказ в объекты Customer, LicenseImpl.
 * Проверяет корректность заказа, выдаёт список ошибок парсинга.
 */
public class OrderParserFacade implements OrderParserListener {
  static {
    // Registration runs once when the class loads, so every facade instance sees the same three
    // providers, with the generic text provider added last.
    OrderParser.ProviderRegistry.add(new Element5OrderParser.Provider());
    OrderParser.ProviderRegistry.add(new ShareITOrderParser.Provider());
    OrderParser.ProviderRegistry.add(new TextOrderParser.GenericProvider());
  }

  /**
   * Source of license aliases; it is shared with the license writer created in the constructor.
   */
  protected ProductsStorage fProductsStorage;
  protected LicenseWriterFacade fLicenseWriterFacade;

  public static final String PROPERTY_DEFAULT_PARSER_ID = "defaultParserID";
  /**
   * Optional; while it is null, no parser ID is remembered, and every auto-detected parse scans
   * all providers.
   */
  protected Preferences fPreferences;
  protected BeanPresentation fCustomerPresentation = BeanPresentationService.getInstance().getBeanPresentation(Customer.class, null);
  protected BeanPresentation fLicensePresentation = BeanPresentationService.getInstance().getBeanPresentation(LicenseImpl.class, null);
  /**
   * Property values are keyed by their name, which lets getPropertyValue look up a single value
   * such as "product.alias" directly.
   */
  protected HashedBoundList fPropertyValues = new HashedBoundList(new ArrayList(), new HashedListStrategy() {
    public Object getKeyForObject(Object anObject) {
      return ((OrderParser.PropertyValue)anObject).getName();
    }
  });

  /**
   * Filled only through the error listener callback; cleared at the start of each parse, so it
   * holds the errors of the last parse only.
   */
  protected List fErrors = new ArrayList();
  protected boolean fVerbose = false;

  protected OrderParserListenerSupport fOrderParserListenerSupport = new OrderParserListenerSupport();


  /**
   * Holds the outcome of one parse; licenseAlias and license stay null when the alias could not be
   * resolved, while customer is always set.
   */
  public static class Result {
    public LicenseAlias licenseAlias;
    public LicenseImpl license;
    public Customer customer;
  }

  public OrderParserFacade(ProductsStorage aProductsStorage) {
    fProductsStorage = aProductsStorage;
    fLicenseWriterFacade = new LicenseWriterFacade(fProductsStorage);
  }


  public Preferences getPreferences() {
    return fPreferences;
  }

  public void setPreferences(Preferences aPreferences) {
    fPreferences = aPreferences;
  }

  protected String getDefaultParserID() {
    return fPreferences != null ? fPreferences.get(PROPERTY_DEFAULT_PARSER_ID, null) : null;
  }

  protected void setDefaultParserID(String aParserID) {
    if (fPreferences != null) {
      fPreferences.put(PROPERTY_DEFAULT_PARSER_ID, aParserID);
    }
  }

  /**
   * Рапознаёт формат первого ордера по порядку: 1) формат записанный в настройках, 2) все прощграстрированные парсеры.
   */
  public Result parse(InputStream anInputStream) throws IOException {
    // The whole stream is read into memory once so that each candidate parser can test and parse
    // its own fresh ByteArrayInputStream over the same bytes.
    Result result = null;
    Locale locale = Locale.getDefault();
    byte[] bytes = StreamUtil.readB(anInputStream);
    String parserID = getDefaultParserID();
    // The stored ID is used only if it is still registered and its parser accepts the bytes;
    // otherwise the full scan below runs.
    if (parserID != null) {
      OrderParser.Provider provider = OrderParser.ProviderRegistry.get(parserID);
      if (provider != null) {
        OrderParser parser = provider.create(locale);
        if (parser.isSupportedFormat(new ByteArrayInputStream(bytes))) {
          result = parse(new ByteArrayInputStream(bytes), parser);
        }
      }
    }
    if (result == null) {
      Iterator providers = OrderParser.ProviderRegistry.getAll().iterator();
      // The first provider whose parser accepts the format wins; a successful parse never returns
      // null, so the loop stops there. If no provider accepts, null is returned.
      while (result == null && providers.hasNext()) {
        OrderParser.Provider provider = (OrderParser.Provider)providers.next();
        OrderParser parser = provider.create(locale);
        if (parser.isSupportedFormat(new ByteArrayInputStream(bytes))) {
          result = parse(new ByteArrayInputStream(bytes), parser);
          // Remembers the winner, so a batch of orders in one format takes the fast path from the
          // second file onward.
          setDefaultParserID(provider.getID());
        }
      }
    }
    return result;
  }

  /**
   * Skips format detection; an unknown ID fails fast instead of returning null.
   */
  public Result parse(InputStream anInputStream, String aParserID) {
    OrderParser.Provider provider = OrderParser.ProviderRegistry.get(aParserID);
    if (provider == null) {
      throw new IllegalArgumentException("Parser is not found: " + aParserID);
    }
    return parse(anInputStream, provider.create(Locale.getDefault()));
  }

  public Result parse(InputStream anInputStream, OrderParser aParser) {
    Result result = new Result();
    // Clearing first keeps values and errors from an earlier order out of this result; this shared
    // state also means parses on one facade must not overlap.
    fPropertyValues.clear();
    fErrors.clear();
    // While attached, the parser's propertyRead and error callbacks fill fPropertyValues and
    // fErrors; removing the listener in finally detaches it even when parse throws.
    aParser.addOrderParserListener(this);
    try {
      aParser.parse(anInputStream);

      result.licenseAlias = readLicenseAlias(aParser);
      // A license is built only from a resolved alias; the customer is read in either case.
      if (result.licenseAlias != null) {
        result.license = readLicense(aParser, result.licenseAlias);
      }
      result.customer = readCustomer(aParser);
    } finally {
      aParser.removeOrderParserListener(this);
    }
    return result;
  }

  protected Customer readCustomer(OrderParser aParser) {
    Customer result = new Customer();
    // Берутся только свойства заказчика.
    for (Iterator values = fPropertyValues.iterator(); values.hasNext(); ) {
      OrderParser.PropertyValue propertyValue = (OrderParser.PropertyValue)values.next();
      String name = propertyValue.getName();
      // Only names the parser classifies as customer properties are applied; each name is
      // converted to the customer bean's property name before the value is set.
      if (OrderParser.isCustomerProperty(name)) {
        fCustomerPresentation.setPropertyValue(result,
                                               OrderParser.getCustomerPropertyName(name),
                                               propertyValue.getValue());
      }
    }
    return result;
  }

  /**
   * Берётся product.alias.
   */
  protected LicenseAlias readLicenseAlias(OrderParser aParser) {
    LicenseAlias result = null;
    // A missing property and a property with a null value are treated alike and give the "not
    // read" error.
    OrderParser.PropertyValue aliasValue = getPropertyValue("product.alias");
    if (aliasValue != null && aliasValue.getValue() != null) {
      result = fProductsStorage.getLicenseAlias(aliasValue.getValue().toString());
      if (result == null) {
        String message = "License alias is not found: ";
        // High severity is used for both alias errors. The error is fired through the parser so it
        // comes back here via error() and lands in fErrors.
        OrderParser.Error error = new OrderParser.Error(message + aliasValue.getValue(), OrderParser.Error.SEVERITY_HIGH);
        error.setHTMLMessage("<html>" + message + "<b>" + aliasValue.getValue() + "</b></html>");
        aParser.fireError(error);
      }
    } else {
      aParser.fireError(new OrderParser.Error("License alias is not read", OrderParser.Error.SEVERITY_HIGH));
    }
    return result;
  }

  protected LicenseImpl createLicense(LicenseAlias aLicenseAlias) {
    // May return null, in which case readLicense applies no properties and the result has no
    // license.
    return fLicenseWriterFacade.createLicenseForAlias(aLicenseAlias.getAlias(), null);
  }

  protected LicenseImpl readLicense(OrderParser aParser, LicenseAlias aLicenseAlias) {
    LicenseImpl result = createLicense(aLicenseAlias);
    if (result != null) {
      for (Iterator values = fPropertyValues.iterator(); values.hasNext(); ) {
        OrderParser.PropertyValue propertyValue = (OrderParser.PropertyValue)values.next();
        String name = propertyValue.getName();
        // Mirrors readCustomer: only license properties are copied, under names mapped to the
        // license bean.
        if (OrderParser.isLicenseProperty(name)) {
          fLicensePresentation.setPropertyValue(result,
                                                OrderParser.getLicensePropertyName(name),
                                                propertyValue.getValue());
        }
      }
    }
    return result;
  }

  public OrderParser.PropertyValue getPropertyValue(String aName) {
    return (OrderParser.PropertyValue)fPropertyValues.get(aName);
  }

  public List getPropertyValues() {
    return fPropertyValues;
  }

  public List getErrors() {
    return fErrors;
  }

  public boolean isVerbose() {
    return fVerbose;
  }

  public void setVerbose(boolean aVerbose) {
    fVerbose = aVerbose;
  }

  /**
   * Console output is produced only in verbose mode; parse errors are collected in fErrors
   * whatever the setting.
   */
  protected void error(String aMessage) {
    if (isVerbose()) {
      System.err.println(aMessage);
    }
  }

  protected void message(String aMessage) {
    if (isVerbose()) {
      System.out.println(aMessage);
    }
  }

  //-------------------------------------------------------------------------------------
  //  OrderParserListener implementation
  //-------------------------------------------------------------------------------------

  public void parseStarted(OrderParser aSource) {
    fireParseStarted(aSource);
    message("- Parsing started -");
  }

  public void parseFinished(OrderParser aSource) {
    fireParseFinished(aSource);
    message("- Parsing finished -");
  }

  public void propertyRead(OrderParser aSource, OrderParser.PropertyValue aValue) {
    // Outside listeners are notified before the value is stored and echoed.
    firePropertyRead(aSource, aValue);
    fPropertyValues.add(aValue);
    message(aValue.toString());
  }

  public void error(OrderParser aSource, OrderParser.Error anError) {
    fireError(aSource, anError);
    fErrors.add(anError);
    error(anError.toString());
  }

  //-------------------------------------------------------------------------------------
  //  Folder
  //-------------------------------------------------------------------------------------

  public List parse(File aFolder, List anErrors) throws IOException {
    List result = new ArrayList();
    if (!aFolder.isDirectory()) {
      throw new IllegalArgumentException("File is not a folder: " + aFolder);
    }

    File[] files = aFolder.listFiles();
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        continue;
      }
      FileInputStream fileInputStream = new FileInputStream(files[i]);
      try {
        Result parseResult = parse(fileInputStream);
        // A null result means no parser recognized the file, and it contributes neither a result
        // nor errors.
        if (parseResult != null) {
          result.add(parseResult);
          // Errors are copied after each parsed file because the next parse clears fErrors; an
          // unrecognized file leaves them as they were.
          anErrors.addAll(getErrors());
        }
      } finally {
        // The stream is closed even if parsing throws; an IOException then stops the whole folder
        // scan.
        fileInputStream.close();
      }
    }
    return result;
  }

  /**
   * Appends a header row and then one row per result, each row made of alias, license and customer
   * columns ending in a newline; the scratch buffer is emptied with setLength(0) after each row.
   */
  public static void dump(List aParseResults, StringBuffer aStringBuffer) {
    StringBuffer tmpStringBuffer = new StringBuffer();

    DumpUtils.makeLicenseAliasHeader(tmpStringBuffer);
    DumpUtils.makeLicenseHeader(tmpStringBuffer);
    DumpUtils.makeCustomerHeader(tmpStringBuffer);
    tmpStringBuffer.append("\n");
    aStringBuffer.append(tmpStringBuffer.toString());
    tmpStringBuffer.setLength(0);

    for (int i = 0; i < aParseResults.size(); i++) {
      Result parseResult = (Result)aParseResults.get(i);
      
      DumpUtils.dumpLicenseAlias(parseResult.licenseAlias, tmpStringBuffer);
      DumpUtils.dumpLicense(parseResult.license, tmpStringBuffer);
      DumpUtils.dumpCustomer(parseResult.customer, tmpStringBuffer);
      tmpStringBuffer.append("\n");
      aStringBuffer.append(tmpStringBuffer.toString());
      tmpStringBuffer.setLength(0);
    }
  }

  //-------------------------------------------------------------------------------------
  //  OrderParserListener registering implementation
  //-------------------------------------------------------------------------------------

  public synchronized void removeOrderParserListener(OrderParserListener l) {
    fOrderParserListenerSupport.removeOrderParserListener(l);
  }

  public synchronized void addOrderParserListener(OrderParserListener l) {
    fOrderParserListenerSupport.addOrderParserListener(l);
  }

  //-------------------------------------------------------------------------------------
  //  Events
  //-------------------------------------------------------------------------------------

  protected void firePropertyRead(OrderParser anOrderParser, OrderParser.PropertyValue aValue) {
    fOrderParserListenerSupport.firePropertyRead(anOrderParser, aValue);
  }

  protected void fireError(OrderParser anOrderParser, OrderParser.Error anError) {
    fOrderParserListenerSupport.fireError(anOrderParser, anError);
  }

  protected void fireParseFinished(OrderParser anOrderParser) {
    fOrderParserListenerSupport.fireParseFinished(anOrderParser);
  }

  protected void fireParseStarted(OrderParser anOrderParser) {
    fOrderParserListenerSupport.fireParseStarted(anOrderParser);
  }
}
