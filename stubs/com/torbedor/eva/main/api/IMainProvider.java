// Stand-in for the host app's main provider, which a run registers with the Router.
package com.torbedor.eva.main.api;

public interface IMainProvider {
    boolean isPrivacyAgreed();
}
