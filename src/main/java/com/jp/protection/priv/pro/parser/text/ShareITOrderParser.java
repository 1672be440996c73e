/*
 * Supplies the share-it! text order parser. Its Provider reuses the element 5 label sets from
 * Element5OrderParser.Provider and changes only the sign-off tags, ID, name and description.
 */
package com.jp.protection.priv.pro.parser.text;

import com.jp.protection.priv.pro.parser.OrderParser;

import java.util.Locale;

public class ShareITOrderParser
{

	public static final String FORMAT_TAG_EN = "Your share-it! Team";
	public static final String FORMAT_TAG_DE = "Ihr share-it! Team";

	public static class Provider extends Element5OrderParser.Provider
	{

		public static final String ID = "share-it!(text)";

		/**
		 * Repeats the superclass logic because the unqualified FORMAT_TAG_EN and FORMAT_TAG_DE
		 * here resolve to this class's share-it! tags, not to the element 5 ones.
		 */
		@Override
		public OrderParser create(Locale aLocale)
		{

			TextOrderParser result = null;
			if (Locale.ENGLISH.getLanguage().equals(aLocale.getLanguage()))
				result = createEN(FORMAT_TAG_EN);
			if (Locale.GERMAN.getLanguage().equals(aLocale.getLanguage()))
				result = createDE(FORMAT_TAG_DE);

			if (result == null)
				result = createEN(FORMAT_TAG_EN);
			return (result);
		}

		@Override
		public String getDescription()
		{
			return ("share-it! order in textual form");
		}

		@Override
		public String getID()
		{
			return (ID);
		}

		@Override
		public String getName()
		{
			return ("share-it! - text");
		}
	}

}
