/*
 * Adds level filtering to loggers: write passes a message to the subclass's doWrite only when its
 * level number is at most the configured filter, so smaller numbers are more severe and pass more
 * often. levelToString gives subclasses fixed-width labels for their output.
 */
package com.mimevan.api.phone.logger;

import com.mimevan.api.ILogger;

/**
 * Logger implementation contract
 */

public abstract class AbstractLogger implements ILogger {

    public static final int FATAL_ERROR = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int TRACE = 5;
    public static final int DETAIL = 6;
    private int filterBy;

    public AbstractLogger() {
        setFilterBy(DEBUG);
    }

    public AbstractLogger(int filterBy) {
        setFilterBy(filterBy);
    }

    /**
     * Known levels map to labels padded to eleven characters so log columns line up; any other
     * value yields a label such as "UNKNOWN 9".
     */
    protected String levelToString(int level) {
        switch (level) {
            //@formatter:off
            case FATAL_ERROR: return "FATAL ERROR";
            case ERROR: return   "   ERROR   ";
            case WARNING: return "  WARNING  ";
            case INFO: return    "    INFO   ";
            case DEBUG: return   "   DEBUG   ";
            case TRACE: return   "   TRACE   ";
            case DETAIL: return  "   DETAIL  ";
            //@formatter:on
            default:
                return "UNKNOWN " + (level);
        }
    }

    @Override
    final public void write(int level, String key, int fileResourceId) {
        // With the default filter DEBUG (4), TRACE (5) and DETAIL (6) are dropped while levels 0
        // to 4 pass.
        if (level <= filterBy) {
            doWrite(level, key, fileResourceId);
        }
    }

    abstract public void doWrite(int level, String key, int fileResourceId);

    public int getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(int filterBy) {
        this.filterBy = filterBy;
    }
}
