/*
 * Upload contract over nano protobuf KYC types. upload sends a KYC_LocalFile and uploaded returns
 * a KYC_RemoteFile, and find returns KYC_RemoteFiles for a local file. getLink, link and remove
 * address a file by its id, and each action has its own AsyncCallback setter.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.proto.nano.KYC_LocalFile;
import com.mimevan.api.proto.nano.KYC_RemoteFile;
import com.mimevan.api.proto.nano.KYC_RemoteFiles;

/**
 * Files the user uploads (identity documents): upload, look up, link to and remove.
 */
public interface IUploads {
    void upload(KYC_LocalFile localFile);
    KYC_RemoteFile uploaded();
    void setUploadListener(AsyncCallback callback);

    void find(KYC_LocalFile localFile);
    KYC_RemoteFiles found();
    void setFindListener(AsyncCallback callback);

    void getLink(String fileId);
    String link();
    void setGetLinkListener(AsyncCallback callback);

    void remove(String fileId);
    void setRemoveListener(AsyncCallback callback);
}
