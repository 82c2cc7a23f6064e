/*
 * Support contract with one listener for every action. Creating a ticket returns an id string,
 * attachFile and attachLogs take an id, and submitAll sends what is pending. pendingTickets,
 * pendingTasks and tasksDone report progress as counts.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * Support tickets: made at once (online) or queued with attachments and sent by submitAll.
 */
public interface ISupport {
    void setListener(AsyncCallback callback);

    String createOnlineTicket(String summary, String description);
    String createOfflineTicket(String summary, String description, String email, String category);
    String createOfflineTicket(String summary, String description, String email, String category, String attachmentIds);
    void attachFile(String id, String path, boolean removeAfter, String filename);
    void attachLogs(String id, boolean removeAfter);

    void submitAll();
    int pendingTickets();
    void cleanPendingTickets();
    int pendingTasks();
    int tasksDone();
}
