/*
 * Holds the chosen language and country, checked against a fixed table of three-letter country
 * codes and English names. The static ordered table gives each country a stable position, so a
 * list can ask for the key or name at an index and map a chosen row back to its code. setOptions
 * is the checked way to store both values: an unknown country becomes "ATA", and any language
 * other than "USA" or "DEU" becomes "USA". The constructor runs that check on a locale country and
 * keeps the resulting language as the default.
 */
package de.belladex.hasi;

import com.badlogic.gdx.utils.OrderedMap;

public final class CountryManager {
	
	/**
	 * Set once in the constructor from the checked language, so it is always "USA" or "DEU".
	 * Despite its name it holds a language choice, not a country.
	 */
	public final String defaultCountry;
	/**
	 * Language option, stored as a country-style code. setOptions limits it to "USA" or "DEU", but
	 * setOptionLanguage stores any value unchecked.
	 */
	public String optionLanguage;
	/**
	 * Country code option. After setOptions it is always a key of countryNames, with "ATA" used
	 * for anything unknown.
	 */
	public String optionCountry;

	/**
	 * Shared by all instances and filled once by the static block below. An OrderedMap keeps
	 * insertion order, so orderedKeys() returns codes in the order they are put here. That order
	 * follows the English names, not the codes: "DZA" for Algeria comes right after "ALB" for
	 * Albania. The initial capacity of 250 is large enough for all the entries put below.
	 */
	public final static OrderedMap countryNames = new OrderedMap<String, String>(250);

	static {
		// Adding, removing or moving an entry shifts the index of every later country, so any
		// index stored elsewhere would then point at a different code.
		countryNames.put("AFG", "Afghanistan");
		countryNames.put("ALA", "Aland Islands");
		countryNames.put("ALB", "Albania");
		countryNames.put("DZA", "Algeria");
		countryNames.put("ASM", "American Samoa");
		countryNames.put("AND", "Andorra");
		countryNames.put("AGO", "Angola");
		countryNames.put("AIA", "Anguilla");
		countryNames.put("ATA", "Antarctica");
		countryNames.put("ATG", "Antigua and Barbuda");
		countryNames.put("ARG", "Argentina");
		countryNames.put("ARM", "Armenia");
		countryNames.put("ABW", "Aruba");
		countryNames.put("AUS", "Australia");
		countryNames.put("AUT", "Austria");
		countryNames.put("AZE", "Azerbaijan");
		countryNames.put("BHS", "Bahamas");
		countryNames.put("BHR", "Bahrain");
		countryNames.put("BGD", "Bangladesh");
		countryNames.put("BRB", "Barbados");
		countryNames.put("BLR", "Belarus");
		countryNames.put("BEL", "Belgium");
		countryNames.put("BLZ", "Belize");
		countryNames.put("BEN", "Benin");
		countryNames.put("BMU", "Bermuda");
		countryNames.put("BTN", "Bhutan");
		countryNames.put("BOL", "Bolivia, Plurinational State of");
		countryNames.put("BES", "Bonaire, Sint Eustatius and Saba");
		countryNames.put("BIH", "Bosnia and Herzegovina");
		countryNames.put("BWA", "Botswana");
		countryNames.put("BVT", "Bouvet Island");
		countryNames.put("BRA", "Brazil");
		countryNames.put("IOT", "British Indian Ocean Territory");
		countryNames.put("BRN", "Brunei Darussalam");
		countryNames.put("BGR", "Bulgaria");
		countryNames.put("BFA", "Burkina Faso");
		countryNames.put("BDI", "Burundi");
		countryNames.put("KHM", "Cambodia");
		countryNames.put("CMR", "Cameroon");
		countryNames.put("CAN", "Canada");
		countryNames.put("CPV", "Cape Verde");
		countryNames.put("CYM", "Cayman Islands");
		countryNames.put("CAF", "Central African Republic");
		countryNames.put("TCD", "Chad");
		countryNames.put("CHL", "Chile");
		countryNames.put("CHN", "China");
		countryNames.put("CXR", "Christmas Island");
		// The '#' is part of the stored name. Nothing in this class replaces it, so getCountryName
		// returns it as is.
		countryNames.put("CCK", "Cocos#Keeling Islands");
		countryNames.put("COL", "Colombia");
		countryNames.put("COM", "Comoros");
		countryNames.put("COG", "Congo");
		countryNames.put("COD", "Congo, the Democratic Republic of the");
		countryNames.put("COK", "Cook Islands");
		countryNames.put("CRI", "Costa Rica");
		// Some names contain non-ASCII letters, so the source file must be read with the encoding
		// it was written in.
		countryNames.put("CIV", "Côte d'Ivoire");
		countryNames.put("HRV", "Croatia");
		countryNames.put("CUB", "Cuba");
		countryNames.put("CUW", "Curaçao");
		countryNames.put("CYP", "Cyprus");
		countryNames.put("CZE", "Czech Republic");
		countryNames.put("DNK", "Denmark");
		countryNames.put("DJI", "Djibouti");
		countryNames.put("DMA", "Dominica");
		countryNames.put("DOM", "Dominican Republic");
		countryNames.put("ECU", "Ecuador");
		countryNames.put("EGY", "Egypt");
		countryNames.put("SLV", "El Salvador");
		countryNames.put("GNQ", "Equatorial Guinea");
		countryNames.put("ERI", "Eritrea");
		countryNames.put("EST", "Estonia");
		countryNames.put("ETH", "Ethiopia");
		countryNames.put("FLK", "Falkland Islands#Malvinas");
		countryNames.put("FRO", "Faroe Islands");
		countryNames.put("FJI", "Fiji");
		countryNames.put("FIN", "Finland");
		countryNames.put("FRA", "France");
		countryNames.put("GUF", "French Guiana");
		countryNames.put("PYF", "French Polynesia");
		countryNames.put("ATF", "French Southern Territories");
		countryNames.put("GAB", "Gabon");
		countryNames.put("GMB", "Gambia");
		countryNames.put("GEO", "Georgia");
		countryNames.put("DEU", "Germany");
		countryNames.put("GHA", "Ghana");
		countryNames.put("GIB", "Gibraltar");
		countryNames.put("GRC", "Greece");
		countryNames.put("GRL", "Greenland");
		countryNames.put("GRD", "Grenada");
		countryNames.put("GLP", "Guadeloupe");
		countryNames.put("GUM", "Guam");
		countryNames.put("GTM", "Guatemala");
		countryNames.put("GGY", "Guernsey");
		countryNames.put("GIN", "Guinea");
		countryNames.put("GNB", "Guinea-Bissau");
		countryNames.put("GUY", "Guyana");
		countryNames.put("HTI", "Haiti");
		countryNames.put("HMD", "Heard Island and McDonald Islands");
		countryNames.put("VAT", "Holy See#Vatican City State");
		countryNames.put("HND", "Honduras");
		countryNames.put("HKG", "Hong Kong");
		countryNames.put("HUN", "Hungary");
		countryNames.put("ISL", "Iceland");
		countryNames.put("IND", "India");
		countryNames.put("IDN", "Indonesia");
		countryNames.put("IRN", "Iran, Islamic Republic of");
		countryNames.put("IRQ", "Iraq");
		countryNames.put("IRL", "Ireland");
		countryNames.put("IMN", "Isle of Man");
		countryNames.put("ISR", "Israel");
		countryNames.put("ITA", "Italy");
		countryNames.put("JAM", "Jamaica");
		countryNames.put("JPN", "Japan");
		countryNames.put("JEY", "Jersey");
		countryNames.put("JOR", "Jordan");
		countryNames.put("KAZ", "Kazakhstan");
		countryNames.put("KEN", "Kenya");
		countryNames.put("KIR", "Kiribati");
		countryNames.put("PRK", "Korea, Democratic People's Republic of");
		countryNames.put("KOR", "Korea, Republic of");
		countryNames.put("KWT", "Kuwait");
		countryNames.put("KGZ", "Kyrgyzstan");
		countryNames.put("LAO", "Lao People's Democratic Republic");
		countryNames.put("LVA", "Latvia");
		countryNames.put("LBN", "Lebanon");
		countryNames.put("LSO", "Lesotho");
		countryNames.put("LBR", "Liberia");
		countryNames.put("LBY", "Libya");
		countryNames.put("LIE", "Liechtenstein");
		countryNames.put("LTU", "Lithuania");
		countryNames.put("LUX", "Luxembourg");
		countryNames.put("MAC", "Macao");
		countryNames.put("MKD", "Macedonia, the former Yugoslav Republic of");
		countryNames.put("MDG", "Madagascar");
		countryNames.put("MWI", "Malawi");
		countryNames.put("MYS", "Malaysia");
		countryNames.put("MDV", "Maldives");
		countryNames.put("MLI", "Mali");
		countryNames.put("MLT", "Malta");
		countryNames.put("MHL", "Marshall Islands");
		countryNames.put("MTQ", "Martinique");
		countryNames.put("MRT", "Mauritania");
		countryNames.put("MUS", "Mauritius");
		countryNames.put("MYT", "Mayotte");
		countryNames.put("MEX", "Mexico");
		countryNames.put("FSM", "Micronesia, Federated States of");
		countryNames.put("MDA", "Moldova, Republic of");
		countryNames.put("MCO", "Monaco");
		countryNames.put("MNG", "Mongolia");
		countryNames.put("MNE", "Montenegro");
		countryNames.put("MSR", "Montserrat");
		countryNames.put("MAR", "Morocco");
		countryNames.put("MOZ", "Mozambique");
		countryNames.put("MMR", "Myanmar");
		countryNames.put("NAM", "Namibia");
		countryNames.put("NRU", "Nauru");
		countryNames.put("NPL", "Nepal");
		countryNames.put("NLD", "Netherlands");
		countryNames.put("NCL", "New Caledonia");
		countryNames.put("NZL", "New Zealand");
		countryNames.put("NIC", "Nicaragua");
		countryNames.put("NER", "Niger");
		countryNames.put("NGA", "Nigeria");
		countryNames.put("NIU", "Niue");
		countryNames.put("NFK", "Norfolk Island");
		countryNames.put("MNP", "Northern Mariana Islands");
		countryNames.put("NOR", "Norway");
		countryNames.put("OMN", "Oman");
		countryNames.put("PAK", "Pakistan");
		countryNames.put("PLW", "Palau");
		countryNames.put("PSE", "Palestine, State of");
		countryNames.put("PAN", "Panama");
		countryNames.put("PNG", "Papua New Guinea");
		countryNames.put("PRY", "Paraguay");
		countryNames.put("PER", "Peru");
		countryNames.put("PHL", "Philippines");
		countryNames.put("PCN", "Pitcairn");
		countryNames.put("POL", "Poland");
		countryNames.put("PRT", "Portugal");
		countryNames.put("PRI", "Puerto Rico");
		countryNames.put("QAT", "Qatar");
		countryNames.put("REU", "Réunion");
		countryNames.put("ROU", "Romania");
		countryNames.put("RUS", "Russian Federation");
		countryNames.put("RWA", "Rwanda");
		countryNames.put("BLM", "Saint Barthélemy");
		countryNames.put("SHN", "Saint Helena, Ascension and Tristan da Cunha");
		countryNames.put("KNA", "Saint Kitts and Nevis");
		countryNames.put("LCA", "Saint Lucia");
		countryNames.put("MAF", "Saint Martin#French part");
		countryNames.put("SPM", "Saint Pierre and Miquelon");
		countryNames.put("VCT", "Saint Vincent and the Grenadines");
		countryNames.put("WSM", "Samoa");
		countryNames.put("SMR", "San Marino");
		countryNames.put("STP", "Sao Tome and Principe");
		countryNames.put("SAU", "Saudi Arabia");
		countryNames.put("SEN", "Senegal");
		countryNames.put("SRB", "Serbia");
		countryNames.put("SYC", "Seychelles");
		countryNames.put("SLE", "Sierra Leone");
		countryNames.put("SGP", "Singapore");
		countryNames.put("SXM", "Sint Maarten#Dutch part");
		countryNames.put("SVK", "Slovakia");
		countryNames.put("SVN", "Slovenia");
		countryNames.put("SLB", "Solomon Islands");
		countryNames.put("SOM", "Somalia");
		countryNames.put("ZAF", "South Africa");
		countryNames.put("SGS", "South Georgia and the South Sandwich Islands");
		countryNames.put("SSD", "South Sudan");
		countryNames.put("ESP", "Spain");
		countryNames.put("LKA", "Sri Lanka");
		countryNames.put("SDN", "Sudan");
		countryNames.put("SUR", "Suriname");
		countryNames.put("SJM", "Svalbard and Jan Mayen");
		countryNames.put("SWZ", "Swaziland");
		countryNames.put("SWE", "Sweden");
		countryNames.put("CHE", "Switzerland");
		countryNames.put("SYR", "Syrian Arab Republic");
		countryNames.put("TWN", "Taiwan, Province of China");
		countryNames.put("TJK", "Tajikistan");
		countryNames.put("TZA", "Tanzania, United Republic of");
		countryNames.put("THA", "Thailand");
		countryNames.put("TLS", "Timor-Leste");
		countryNames.put("TGO", "Togo");
		countryNames.put("TKL", "Tokelau");
		countryNames.put("TON", "Tonga");
		countryNames.put("TTO", "Trinidad and Tobago");
		countryNames.put("TUN", "Tunisia");
		countryNames.put("TUR", "Turkey");
		countryNames.put("TKM", "Turkmenistan");
		countryNames.put("TCA", "Turks and Caicos Islands");
		countryNames.put("TUV", "Tuvalu");
		countryNames.put("UGA", "Uganda");
		countryNames.put("UKR", "Ukraine");
		countryNames.put("ARE", "United Arab Emirates");
		countryNames.put("GBR", "United Kingdom");
		countryNames.put("USA", "United States");
		countryNames.put("UMI", "United States Minor Outlying Islands");
		countryNames.put("URY", "Uruguay");
		countryNames.put("UZB", "Uzbekistan");
		countryNames.put("VUT", "Vanuatu");
		countryNames.put("VEN", "Venezuela, Bolivarian Republic of");
		countryNames.put("VNM", "Viet Nam");
		countryNames.put("VGB", "Virgin Islands, British");
		countryNames.put("VIR", "Virgin Islands, U.S.");
		countryNames.put("WLF", "Wallis and Futuna");
		countryNames.put("ESH", "Western Sahara");
		countryNames.put("YEM", "Yemen");
		countryNames.put("ZMB", "Zambia");
		countryNames.put("ZWE", "Zimbabwe");
	}
	
	/**
	 * Stores both values first and then corrects them. The country is checked against the table,
	 * and the language against the two supported codes. A null language throws on equals.
	 */
	public final void setOptions(String optionLanguage, String optionCountry) {
		this.optionLanguage = optionLanguage;
		this.optionCountry = optionCountry;
		if (countryNames.get(optionCountry) == null) {
			// "ATA" is the fallback for any code missing from the table. It is also the fallback
			// for the constructor's locale value.
			this.optionCountry = "ATA";
		}
		// Example: language "FRA" becomes "USA", while "DEU" is kept.
		if (!this.optionLanguage.equals("USA")&& !this.optionLanguage.equals("DEU")) {
			this.optionLanguage = "USA";
		}
	}
	
	/**
	 * Returns the current value, checked only if it was last set through setOptions.
	 */
	public String getOptionCountry() {
		return optionCountry;
	}

	public String getOptionLanguage() {
		return optionLanguage;
	}

	/**
	 * Unlike setOptions, neither setter validates, so a value outside the table or language pair
	 * can be stored here.
	 */
	public void setOptionLanguage(String optionLanguage) {
		this.optionLanguage = optionLanguage;
	}

	public void setOptionCountry(String optionCountry) {
		this.optionCountry = optionCountry;
	}

	/** Key at the given place of the list order. */
	public String getCountryKey(int index) {
		// Index runs from 0 to size - 1 in table order. An index outside that range makes
		// Array.get throw.
		return (String) countryNames.orderedKeys().get(index);
	}

	/**
	 * Looks up the code at that position first, then its name. Index 0 gives "Afghanistan".
	 */
	public String getCountryName(int index) {
		return getCountryName(getCountryKey(index));
	}

	public String getCountryName(String key) {
		// Returns null for a code not in the table.
		return (String) countryNames.get(key);
	}
	
	/**
	 * The locale value fills both options before they are checked. "DEU" gives language "DEU" and
	 * country "DEU". "FRA" gives language "USA" and country "FRA". An unknown "XYZ" gives language
	 * "USA" and country "ATA".
	 */
	public CountryManager(String localeCountry) {
		setOptions(localeCountry, localeCountry);
		// Reads the already corrected language, so defaultCountry can only be "USA" or "DEU".
		defaultCountry = optionLanguage;
	}

}
