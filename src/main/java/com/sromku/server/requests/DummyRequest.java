/*
 * A ServerRequest that sends nothing: execute() only logs, and the chaining setters return the
 * same object unchanged, so no Server callback ever fires.
 */
package com.sromku.server.requests;

import com.sromku.common.ServiceLocator;

public class DummyRequest implements ServerRequest {

    @Override
    public void execute() {
        ServiceLocator.getLogger().logKeyValue("DummyRequest", "execute");

    }

    @Override
    public ServerRequest onWifi() {
        return this;
    }

    @Override
    public ServerRequest synchronous() {
        return this;
    }

    @Override
    public ServerRequest withoutCache() {
        return this;
    }
}
