/*
 * Parses orders written as plain-text lines of the form label = value. A parser holds a sign-off
 * tag, which isSupportedFormat uses to recognise the format, and a map from label to PropertyInfo
 * that providers fill through addPropertyInfo before use. parse reads the stream line by line,
 * fires a value event for the first line holding each label, then reports each property not read;
 * start and finish events are fired around this. isSupportedFormat and parse both close the stream
 * they are given, so each call needs its own stream.
 */
package com.jp.protection.priv.pro.parser.text;

import com.jp.protection.priv.pro.parser.OrderParser;

import dev.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TextOrderParser extends OrderParser implements Serializable
{

	/**
	 * Describes one label: the text to find in a line, the property name reported to listeners, an
	 * optional Format that converts the value, and whether a missing value is reported at medium
	 * rather than low severity.
	 */
	public static class PropertyInfo implements Serializable
	{

		protected String fTag;
		protected String fPropertyName;
		protected Format fFormat;
		protected boolean fMandatory = false;

		public boolean isMandatory()
		{
			return (fMandatory);
		}

		public Format getFormat()
		{
			return (fFormat);
		}

		public void setFormat(Format aFormat)
		{
			fFormat = aFormat;
		}

		public void setMandatory(boolean aMandatory)
		{
			fMandatory = aMandatory;
		}

		public void setPropertyName(String aPropertyName)
		{
			fPropertyName = aPropertyName;
		}

		public void setTag(String aTag)
		{
			fTag = aTag;
		}

		public String getTag()
		{
			return (fTag);
		}

		public String getPropertyName()
		{
			return (fPropertyName);
		}

		/**
		 * Without a format the trimmed string itself is returned. With one, parseObject(String)
		 * throws ParseException when nothing at the start of the text parses, and it ignores
		 * trailing text, so "12 pcs" gives 12 with IntegerFormat.
		 */
		public Object getValue(String aValue) throws ParseException
		{
			return (fFormat != null ? fFormat.parseObject(aValue) : aValue);
		}

		public PropertyInfo(String aTag, String aPropertyName)
		{
			this(aTag, aPropertyName, null, false);
		}

		public PropertyInfo(String aTag, String aPropertyName, boolean isMandatory)
		{
			this(aTag, aPropertyName, null, isMandatory);
		}

		public PropertyInfo(String aTag, String aPropertyName, Format aFormat)
		{
			this(aTag, aPropertyName, aFormat, false);
		}

		public PropertyInfo(String aTag, String aPropertyName, Format aFormat, boolean isMandatory)
		{
			fTag = aTag;
			fPropertyName = aPropertyName;
			fFormat = aFormat;
			fMandatory = isMandatory;
		}

		public PropertyInfo()
		{
		}
	}

	/**
	 * Parses with an integer-only NumberFormat for the JVM default locale, so "3.7" gives 3
	 * because parsing stops at the decimal point.
	 */
	public static class IntegerFormat extends Format
	{
		protected NumberFormat fFormat = NumberFormat.getIntegerInstance();

		@Override
		public Object parseObject(String source, ParsePosition pos)
		{
			// Any exception thrown here, including one from a failed parse, reaches onPropertyRead
			// and is reported as an unparseable value.
			return (new Integer(fFormat.parse(source, pos).intValue()));
		};

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
		{
			return (fFormat.format(obj, toAppendTo, pos));
		}
	}

	public TextOrderParser(String aSupportedFormatTag)
	{
		fSupportedFormatTag = aSupportedFormatTag;
	}

	public TextOrderParser()
	{
	}

	protected String fSupportedFormatTag;

	public String getSupportedFormatTag()
	{
		return (fSupportedFormatTag);
	}

	public void setSupportedFormatTag(String aSupportedFormatTag)
	{
		fSupportedFormatTag = aSupportedFormatTag;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it affect later parses.
	 */
	public HashMap getPropertyInfoMap()
	{
		return (fPropertyInfoMap);
	}

	/**
	 * Keys must be tag strings and values PropertyInfo objects, because parse and getPropertyInfo
	 * cast them.
	 */
	public void setPropertyInfoMap(HashMap aPropertyInfoMap)
	{
		fPropertyInfoMap = aPropertyInfoMap;
	}

	/**
	 * Keyed by tag; adding a PropertyInfo whose tag is already present replaces the earlier one.
	 */
	protected HashMap fPropertyInfoMap = new HashMap();

	public static final String FORMAT_TAG_GENERIC = "#Generic License Order#";

	public void addPropertyInfo(PropertyInfo aPropertyInfo)
	{
		fPropertyInfoMap.put(aPropertyInfo.getTag(), aPropertyInfo);
	}

	public PropertyInfo getPropertyInfo(String aTag)
	{
		return ((PropertyInfo) fPropertyInfoMap.get(aTag));
	}

	public boolean isSupportedFormat(InputStream anInputStream)
	{
		boolean result = false;
		// When StringUtils.noValue reports the tag as empty, the stream is rejected without being
		// read or closed.
		if (!StringUtils.noValue(fSupportedFormatTag))
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(anInputStream));
				try
				{
					String line = reader.readLine();
					// Reading stops at the first line that contains the tag; the rest of the
					// stream is not read, but the stream is still closed.
					while (!result && line != null)
					{
						result = line.indexOf(fSupportedFormatTag) != -1;
						line = reader.readLine();
					}
				}
				finally
				{
					reader.close();
				}
			} catch (Exception ex)
			{
				// Read errors are only printed; the result then stays false unless a match was
				// found before the failure.
				ex.printStackTrace();
			}
		return (result);
	}

	/**
	 * Marks the property as read only after its value converts and the event has been fired. If
	 * either step throws, an error is fired and the name stays unread, so
	 * checkForMandatoryProperties also reports it as not found.
	 */
	protected void onPropertyRead(Set aReadPropertySet, PropertyInfo aPropertyInfo, String aValue, int aLine, int aColumn)
	{
		String propertyName = aPropertyInfo.getPropertyName();
		try
		{
			firePropertyRead(new PropertyValue(propertyName, aPropertyInfo.getValue(aValue), aLine, aColumn));
			aReadPropertySet.add(propertyName);
		} catch (Exception ex)
		{
			fireError(new PropertyError(propertyName, "Unparseable value: " + aValue, aLine, aColumn));
		}
	}

	@Override
	public void parse(InputStream anInputStream)
	{
		Set readPropertySet = new HashSet();
		// Clears any stop request left from an earlier run, so the same parser can be reused.
		fStopped = false;
		fireParseStarted();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(anInputStream));
			try
			{
				// Working copy of the labels. Each label is removed at its first match, so only
				// the first line carrying it counts and later duplicates are ignored; several
				// labels can match on one line.
				List tagList = new ArrayList(fPropertyInfoMap.keySet());
				int lineNumber = 1;
				String line = reader.readLine();
				while (line != null && !isStopped())
				{

					Iterator tags = tagList.iterator();
					while (tags.hasNext() && !isStopped())
					{
						String tag = (String) tags.next();
						int index = line.indexOf(tag);
						if (index != -1)
						{
							tags.remove();
							String value = line.substring(index + tag.length(), line.length());
							String trimmedValue = value.trim();
							// The column is 1-based and points at the first character of the
							// trimmed value. For "Total               = 12.50", the 21-character
							// label is at index 0, the value is " 12.50" and the trimmed text
							// starts at offset 1, which gives 0 + 21 + 1 + 1 = 23.
							onPropertyRead(readPropertySet, getPropertyInfo(tag), trimmedValue, lineNumber, index
									+ tag.length() + value.indexOf(trimmedValue) + 1);
						}
					}

					line = reader.readLine();
					lineNumber++;
				}
				// check for missed tags - fire error
				checkForMandatoryProperties(readPropertySet);
			} finally
			{
				reader.close();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// A read failure becomes one error with no property name and position -1, -1. The
			// missing-property check is then skipped, so absent properties are not reported.
			fireError(new PropertyError(null, ex.getMessage(), -1, -1));
		} finally
		{
			// Fired on every path, including stop requests and failures, so listeners always
			// receive a closing event.
			fireParseFinished();
		}
	}

	/**
	 * Every property that was not read is reported, not just the mandatory ones. Severity is medium
	 * for mandatory properties and low for optional ones.
	 */
	protected void checkForMandatoryProperties(Set aReadPropertySet)
	{
		// Also runs after a stop request, so properties on lines that were never read are reported
		// as not found.
		Iterator tags = fPropertyInfoMap.keySet().iterator();
		while (tags.hasNext())
		{
			PropertyInfo propertyInfo = getPropertyInfo((String) tags.next());
			String propertyName = propertyInfo.getPropertyName();
			// Property names are compared, not tags, so when two labels share a property name,
			// reading either one satisfies both.
			if (!aReadPropertySet.contains(propertyName))
			{

				Error error = new Error("Property is not found: " + propertyName, //$NON-NLS-1$
						propertyInfo.isMandatory() ? Error.SEVERITY_MEDIUM : Error.SEVERITY_LOW);
				error.setHTMLMessage("<html>" + "Property is not found: " + "<b>" + propertyName + "</b></html>");
				fireError(error);
			}
		}
	}

	/**
	 * Builds a parser for a neutral order format. The locale is ignored and the labels are English
	 * only; an order is recognised only if its text contains FORMAT_TAG_GENERIC.
	 */
	public static class GenericProvider implements OrderParser.Provider
	{

		public static final String ID = "Generic(text)";

		@Override
		public OrderParser create(Locale aLocale)
		{
			TextOrderParser result = new TextOrderParser(FORMAT_TAG_GENERIC);
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Payment             =", "order.paymentType", false));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Net sales           =", "order.netSales", false));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Total               =", "order.totalSales", false));
			// Labels here are "Product" and "License number", where the element 5 sets use
			// "Program" and the reference-number label; the property names are the same.
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Product             =", "product.alias", true));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("Number of licenses  =", "license.numberCopies",
					new TextOrderParser.IntegerFormat()));
			result.addPropertyInfo(new TextOrderParser.PropertyInfo("License number      =", "license.licenseNumber", true));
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

		@Override
		public String getDescription()
		{
			return ("Generic license order in textual form");
		}

		@Override
		public String getID()
		{
			return (ID);
		}

		@Override
		public String getName()
		{
			return ("Generic - Text");
		}

	}

}
