/*
 * Passes the current Batch.pendingUrlCode to the URL code listener, checking again that the
 * listener is still set when the runnable actually runs.
 */
package com.lanriren;

class UrlCodeFoundRunnable implements Runnable {

    final StartWebserviceListener owner;

    UrlCodeFoundRunnable(StartWebserviceListener l) {
        this.owner = l;
    }

    @Override
    public void run() {
        if (BatchUnlock.urlCodeListener != null) {
            BatchUnlock.urlCodeListener.onURLWithCodeFound(Batch.pendingUrlCode);
        }
    }
}
