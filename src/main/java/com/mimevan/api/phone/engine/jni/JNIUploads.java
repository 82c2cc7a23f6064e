/*
 * Bridges file upload and lookup to native code by passing protobuf nano messages as serialized
 * byte arrays. upload and find serialize a KYC_LocalFile and hand the bytes to their native
 * counterparts. uploaded and found take bytes from native code and parse them into KYC_RemoteFile
 * or KYC_RemoteFiles. Each operation has its own AsyncCallback setter, and results are read
 * through separate methods.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IUploads;
import com.mimevan.api.exception.MimevanApiException;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.proto.nano.KYC_LocalFile;
import com.mimevan.api.proto.nano.KYC_RemoteFile;
import com.mimevan.api.proto.nano.KYC_RemoteFiles;

import java.io.IOException;

public class JNIUploads implements IUploads {

	@Override
	public native void setUploadListener(AsyncCallback listener);

	public native void uploadSerialized(byte[] localFile);

	@Override
	public void upload(KYC_LocalFile n_localFile) {
		// The static nano toByteArray serializes the whole message before the native call receives
		// it.
		uploadSerialized(KYC_LocalFile.toByteArray(n_localFile));
	}

	public native byte[] uploadedSerialized();

	@Override
	public KYC_RemoteFile uploaded() {
		KYC_RemoteFile retval = null;
		try{
			retval =  KYC_RemoteFile.parseFrom(uploadedSerialized());
		}catch(IOException e) {
			// A parse failure becomes an unchecked MimevanApiException carrying only the message
			// text, so callers handle no checked exception.
			throw new MimevanApiException("Caught IOException: " + e.getMessage());
		}
		return retval;
	}

	@Override
	public native void getLink(String fileId);

	@Override
	public native String link();

	@Override
	public native void setGetLinkListener(AsyncCallback listener);

	@Override
	public native void remove(String fileId);

	@Override
	public native void setRemoveListener(AsyncCallback listener);

	public native void findSerialized(byte[] localFile);

	@Override
	public void find(KYC_LocalFile n_localFile) {
		findSerialized(KYC_LocalFile.toByteArray(n_localFile));
	}

	public native byte[] foundSerialized();

	@Override 
	public KYC_RemoteFiles found() {
		KYC_RemoteFiles retval = null;
		try{
			// Same pattern as uploaded(): an IOException from parsing becomes an unchecked
			// MimevanApiException holding the original message.
			retval = KYC_RemoteFiles.parseFrom(foundSerialized());
		}catch(IOException e) {
			throw new MimevanApiException("Caught IOException: " + e.getMessage());
		}
		return retval; 
	}

	@Override
	public native void setFindListener(AsyncCallback listener);
}
