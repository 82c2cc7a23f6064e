/*
 * Support requests are created, given file or log attachments and submitted through native
 * methods. The only Java code is the four-argument createOfflineTicket, which passes an empty
 * attachmentIds string to the five-argument native version. The counters pendingTickets,
 * pendingTasks and tasksDone are native calls that return ints.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.ISupport;
import com.mimevan.api.listener.AsyncCallback;

public class JNISupport implements ISupport{

	@Override
	public native void setListener(AsyncCallback listener);

	@Override
	public native String createOnlineTicket(String summary, String description);

	@Override
	public String createOfflineTicket(String summary, String description, String email, String category){
		return createOfflineTicket(summary, description, email, category, "");
	}

	@Override
	public native String createOfflineTicket(String summary, String description, String email, String category, String attachmentIds);

	@Override
	public native void attachFile(String id, String path, boolean removeAfter, String filename);

	@Override
	public native void attachLogs(String id, boolean removeAfter);

	@Override
	public native void submitAll();

	@Override
	public native int pendingTickets();

	@Override
	public native void cleanPendingTickets();

	@Override
	public native int pendingTasks();

	@Override
	public native int tasksDone();
}
