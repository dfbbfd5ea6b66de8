/*
 * Consumer whose add and remove of call listeners do nothing, so registrations are discarded.
 */
package com.hcl.onetestapi.wm.um.com;

public final class ConsumerQueueSingle extends DefaultConsumer {
    @Override
    public void addCallListener(final ICallListener listener) {

    }

    @Override
    public void removeCallListener(final ICallListener listener) {

    }
}
