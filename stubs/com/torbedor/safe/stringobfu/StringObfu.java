// Stand-in for the host app's string helper (com.torbedor.safe.stringobfu.StringObfu): the
// strings the code passes are plain text already, so obfu hands its argument back.
package com.torbedor.safe.stringobfu;

public final class StringObfu {

    private StringObfu() {
    }

    public static String obfu(String s) {
        return s;
    }
}
