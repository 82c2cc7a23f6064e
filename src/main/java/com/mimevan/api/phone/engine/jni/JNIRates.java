package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IRates;

/** Class implementing {@link IRates} interface. */
public class JNIRates implements IRates {
}
