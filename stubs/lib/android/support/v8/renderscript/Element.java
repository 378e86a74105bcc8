// Stand-in for the support library's android.support.v8.renderscript.Element (RenderScript can't be
// had here): only the 4 x 8-bit (ARGB) pixel element exists.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
