// Stand-in for the host app's ad API (com.torbedor.ad.api): the reply channel of a call.
package com.torbedor.ad.api;

import android.os.Bundle;

public interface Callback {
    void onReply(Bundle reply, Object... extras);
}
