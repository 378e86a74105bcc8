// Stand-in for the support library's android.support.v8.renderscript.RenderScript (RenderScript
// can't be had here): a context token holding nothing, so destroy has nothing to release; the work
// is done in plain Java by ScriptIntrinsicBlur.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
