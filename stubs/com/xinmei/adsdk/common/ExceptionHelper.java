// Stand-in for the Kika/xinmei ad SDK class com.xinmei.adsdk.common.ExceptionHelper.
package com.xinmei.adsdk.common;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionHelper {
    private ExceptionHelper() {
    }

    public static String getStackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
