/*
 * One write per log line, carrying the level, a key and a file resource id.
 */
package com.mimevan.api;

/**
 * Receives the engine's log lines. level runs from 0 (fatal error) to 6 (detail), as in
 * AbstractLogger.
 */
public interface ILogger {
    void write(int level, String key, int fileResourceId);
}
