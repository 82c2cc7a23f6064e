/*
 * Holds the outcome of one network test: a type label, a server, whether it was blocked and a
 * duration. Unlike the neighbouring entity classes it is not Parcelable. The no-argument
 * constructor leaves the strings null, blocked false and the duration 0.0.
 */
package com.mimevan.api;

public class NetworkTestCase extends Entity {
    private String type;
    private String server;
    private boolean blocked;
    private double duration;

    public NetworkTestCase() {
    }

    /**
     * Sets every field through its setter, and the setters only assign.
     */
    public NetworkTestCase(String type, String server, boolean blocked, double duration) {
        setType(type);
        setServer(server);
        setBlocked(blocked);
        setDuration(duration);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
