/*
 * Looks up countries in native code; the shorter overloads fill in defaults and delegate to the
 * native forms that take incDupes.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.Country;
import com.mimevan.api.ICountries;

import java.util.List;

/** Class implementing {@link ICountries} interface. */
public class JNICountries implements ICountries {

    @Override
    public List<Country> list(String language) {
        // Delegates with incDupes set to true, so this form always asks native code to include
        // duplicates.
        return list(language, true);
    }

	public native List<Country> list(String language, boolean incDupes);
    
	public native String countryName(String iso2, String language);

    @Override
    public List<Country> find(String e164Number) {
        // An empty language and incDupes true are sent when only the number is given.
        return find(e164Number, "", true);
    }

    @Override
    public List<Country> find(String e164Number, String language) {
        return find(e164Number, language, true);
    }

	public native List<Country> find(String e164Number, String language, boolean incDupes);
    
}
