/*
 * History contract. list returns entries of one HistoryEntry.Type, and list2 takes the same Type
 * but returns a byte array. The log methods add calls, messages and top-ups, and a call's cost is
 * a float with a separate currency code.
 */
package com.mimevan.api;

import java.util.Date;
import java.util.List;

/**
 * The local history of calls, messages and top-ups.
 */
public interface IHistory {
    List<HistoryEntry> list(HistoryEntry.Type type);
    byte[] list2(HistoryEntry.Type type);
    List<HistoryEntry> find(Destination[] dests, HistoryEntry.Type type);
    void remove(String id);
    void logCall(Destination dest, float duration, float cost, String currency, String id);
    void logSms(Destination[] dests, String id);
    void logTopUp(TopUp topUp);
    Date lastUpdate();
}
