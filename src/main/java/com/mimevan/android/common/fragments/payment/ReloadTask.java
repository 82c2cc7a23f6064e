/*
 * Runnable that calls finishPayment on the given NewCardFragment; NewCardFragment posts it to the
 * main handler after the agreement screen returns OK.
 */
package com.mimevan.android.common.fragments.payment;

final class ReloadTask implements Runnable {

    private final NewCardFragment host;

    private ReloadTask(NewCardFragment host) {
        this.host = host;
    }

    static Runnable create(NewCardFragment fragment) {
        return new ReloadTask(fragment);
    }

    @Override
    public void run() {
        host.finishPayment();
    }
}
