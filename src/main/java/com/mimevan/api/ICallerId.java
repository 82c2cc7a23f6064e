/*
 * The caller id contract exposes only its state. getStatus returns a Status constant, and
 * kInactive, with key 0, is the only one declared.
 */
package com.mimevan.api;

/**
 * The number shown to the people the user calls, and whether it is verified.
 */
public interface ICallerId {

    /**
     * State of the caller id; crosses from native code as its key.
     */
    enum Status {
        kInactive(0);

        private final int key;

        Status(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }

    Status getStatus();
}
