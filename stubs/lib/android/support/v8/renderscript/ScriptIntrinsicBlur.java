// Stand-in for the support library's android.support.v8.renderscript.ScriptIntrinsicBlur
// (RenderScript can't be had here): blurs in plain Java, a box blur of the given radius (0 to 25),
// across then down, over each ARGB channel, with the edges clamped; destroy lets go of the input.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void destroy() {
        input = null;
    }

    /** Writes the blurred input into output, which has the input's size. */
    public void forEach(Allocation output) {
        int r = Math.max(0, Math.min(25, Math.round(radius)));
        int w = input.width;
        int h = input.height;
        int[] across = new int[w * h];
        blur(input.pixels, across, w, h, r, 1, w);
        blur(across, output.pixels, h, w, r, w, 1);
    }

    // Averages each pixel with the r pixels on either side along lines of n pixels, step apart;
    // lines start lineStep apart.
    private static void blur(int[] src, int[] dst, int n, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0;
                for (int k = i - r; k <= i + r; k++) {
                    int p = src[base + Math.max(0, Math.min(n - 1, k)) * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int count = 2 * r + 1;
                dst[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8
                        | (b / count);
            }
        }
    }
}
