package com.mimevan.api.phone.engine.jni;

import android.content.Context;

import com.mimevan.api.AppSettings;
import com.mimevan.api.IAudioControl;
import com.mimevan.api.ILogger;
import com.mimevan.api.IPhone;
import com.mimevan.api.listener.AsyncCallback;

/**
 * Each public method maps to a native function in the MimevanApi library. Only microphone() and
 * speakers() run Java code.
 */
public class JNIPhone implements IPhone{

	static {
		// This runs once, when the class loads. A failed load is printed but not rethrown, so the
		// error shows up later as UnsatisfiedLinkError on the first native call.
		try {
			String prefix = "";
			String suffix = "";
			String libname = prefix + "MimevanApi" + suffix;
			String osName = System.getProperty("os.name");
			if(osName != null){
				osName = osName.toLowerCase();
				// On Windows the library name gets a trailing "d" (MimevanApid). On other systems it
				// stays MimevanApi.
				if(osName.indexOf("windows") != -1){
					libname+="d";
				}
			}
			System.loadLibrary(libname);
			System.out.println(libname + " loaded");
		} catch (UnsatisfiedLinkError e) {
			System.out.println("=== java.library.path: " + System.getProperty("java.library.path") + "\n");
			e.printStackTrace();
		}
	}

	@Override
	public native void initialize(AppSettings appSettings);

	@Override
	public native String version();

	@Override
	public native void setConfigLoadedListener(AsyncCallback listener);

	@Override
	public native void pause();

	@Override
	public native void release();

	@Override
	public native void resume();

	public native void setLogger(ILogger logger);

	public native void setLogLevel(int level);

	public native int logLevel();

	public native void setLogFile(String file);

	public native String logFile();

	public native void setLogSize(int size);

	public native int logSize();

	@Override
	public IAudioControl microphone()
	{
		// Each call builds a new wrapper. microphone() passes 1 and speakers() passes 0.
		return new JNIAudioControl(1);
	}

	@Override
	public IAudioControl speakers(){
		return new JNIAudioControl(0);
	}

	public static native void setAndroidContext(Context context);
}
