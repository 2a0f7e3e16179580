// Stand-in for the host app's account provider, which a run registers with the Router.
package com.torbedor.app.account.api;

public interface IAccount {
    String getName();
}
