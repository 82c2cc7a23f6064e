/*
 * Phone number lookup and parsing run in native code. The two shorter parse overloads only fill in
 * defaults and forward to the three-argument native parse.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.CountryCodePrefix;
import com.mimevan.api.IPhoneNumber;
import com.mimevan.api.InterpretedPhoneNumber;

import java.util.List;

public class JNIPhoneNumber implements IPhoneNumber {

	@Override
	public native List<CountryCodePrefix> list();

	@Override
	public native String findPrefix(String number);

	@Override
	public native List<Integer> findInNumber(String number, String pattern);

	@Override
	public InterpretedPhoneNumber parse(String number){
		// Defaults phoneMapId to -1. The two-argument overload then adds an empty filter.
		return parse(number, -1);
	}

	@Override
	public InterpretedPhoneNumber parse(String number, int phoneMapId){
		return parse(number, phoneMapId, "");
	}
	
	@Override
	public native InterpretedPhoneNumber parse(String number, int phoneMapId, String filter);
}
