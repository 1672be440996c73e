/*
 * Builds text parsers for element 5 order e-mails. The nested Provider picks English or German
 * labels from the locale's language and registers each label with the order, license, product or
 * customer property it fills. TextOrderParser does the reading: it recognises the format by the
 * sign-off tag passed in and finds each label as a substring of a line.
 * ShareITOrderParser.Provider subclasses Provider and reuses both builders with its own tags.
 */
package com.jp.protection.priv.pro.parser.text;

import com.jp.protection.priv.pro.parser.OrderParser;

import java.util.Locale;

public class Element5OrderParser
{

	/**
	 * Sign-off lines that TextOrderParser.isSupportedFormat looks for anywhere in a line. They are
	 * passed into createEN and createDE rather than read there, so a subclass can supply its own.
	 */
	public static final String FORMAT_TAG_EN = "Your element 5 Team";
	public static final String FORMAT_TAG_DE = "Ihr element 5 Team";

	public static class Provider implements OrderParser.Provider
	{

		/**
		 * Returned by getID; ShareITOrderParser.Provider hides it with its own ID field.
		 */
		public static final String ID = "element5(text)";

		/**
		 * Only the locale's language counts, so en_US and en_GB both give the English parser, and
		 * any other language, French for example, falls back to English. The locale must not be
		 * null, because getLanguage is called on it.
		 */
		public OrderParser create(Locale aLocale)
		{

			TextOrderParser result = null;
			if (Locale.ENGLISH.getLanguage().equals(aLocale.getLanguage()))
				result = createEN(FORMAT_TAG_EN);
			if (Locale.GERMAN.getLanguage().equals(aLocale.getLanguage()))
				result = createDE(FORMAT_TAG_DE);

			// Reached for every language other than English and German.
			if (result == null)
				result = createEN(FORMAT_TAG_EN);
			return (result);
		}

		/**
		 * Labels must match the order text exactly, padding spaces included, because
		 * TextOrderParser finds them with indexOf. The map is keyed by label, so registering the
		 * same label twice keeps only the last entry.
		 */
		protected TextOrderParser createEN(String aFormatTag)
		{

			TextOrderParser result = new TextOrderParser(aFormatTag);
			// Amounts have no format, so listeners receive them as the trimmed text after the
			// label.
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Payment             =", "order.paymentType", false));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Net sales           =", "order.netSales", false));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Total               =", "order.totalSales", false));
			// Product alias, reference number, both names and e-mail are mandatory. Checking for
			// them reports a missing one at medium severity instead of low.
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Program             =", "product.alias", true));
			// IntegerFormat turns the count into an Integer. Text that cannot be parsed is
			// reported as an unparseable value, and the count is then also reported as not found.
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Number of licenses  =", "license.numberCopies",
					new TextOrderParser.IntegerFormat()));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("element 5 Ref.No.   =", "license.licenseNumber", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Title               =", "customer.title"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Last Name           =", "customer.lastName", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("First Name          =", "customer.firstName", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Company             =", "customer.company"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Street              =", "customer.address"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("ZIP                 =", "customer.zip"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("City                =", "customer.city"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Country             =", "customer.country"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("State / Province    =", "customer.state"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Phone               =", "customer.phone"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("E-Mail              =", "customer.email", true));
			return (result);
		}

		/**
		 * Uses the same property names as createEN with German labels, so listeners see the same
		 * keys in either language. The first and last name are registered in the opposite order,
		 * which has no effect on parsing because tags are kept in a HashMap.
		 */
		protected TextOrderParser createDE(String aFormatTag)
		{

			TextOrderParser result = new TextOrderParser(aFormatTag);
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Zahlungsart             =", "order.paymentType", false));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Verkauf netto           =", "order.netSales", false));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Gesamtbetrag            =", "order.totalSales", false));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Programm                =", "product.alias", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Anzahl Lizenzen         =", "license.numberCopies",
					new TextOrderParser.IntegerFormat()));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("element 5 Ref.Nr.       =", "license.licenseNumber", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Titel                   =", "customer.title"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Vorname                 =", "customer.firstName", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Nachname                =", "customer.lastName", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Firma                   =", "customer.company"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Strasse                 =", "customer.address"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("PLZ                     =", "customer.zip"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Stadt                   =", "customer.city"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Land                    =", "customer.country"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Staat / Provinz         =", "customer.state"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Telefon                 =", "customer.phone"));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("E-Mail                  =", "customer.email", true));
			return (result);
		}

		public String getDescription()
		{
			return ("element5 order in textual form");
		}

		public String getID()
		{
			return (ID);
		}

		/**
		 * Name and description are fixed English strings and do not depend on the locale given to
		 * create.
		 */
		public String getName()
		{
			return ("element5 - text");
		}
	}

}
