/*
 * Produces a blurred copy of a bitmap. It shrinks the source to 60% of each side, runs the
 * RenderScript intrinsic blur with radius 3 on that copy, and returns the smaller blurred bitmap.
 * The bitmap passed in is not modified.
 */
package quatetor.com.br.pedidoonline.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

    public static Bitmap blurBitmap(final Context context, final Bitmap sentBitmap) {
        final float BITMAP_SCALE = 0.6f;
        final float BLUR_RADIUS = 3f;

        // Blurring the scaled copy is cheaper and makes the fixed radius cover more of the
        // picture; for example, 1000x500 becomes 600x300.
        final int width = Math.round(sentBitmap.getWidth() * BITMAP_SCALE);
        final int height = Math.round(sentBitmap.getHeight() * BITMAP_SCALE);

        final Bitmap inputBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        // The output starts as a copy of the scaled input and is fully overwritten by copyTo
        // below, so it only needs the right size and config.
        final Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, script and context are destroyed once the result has been copied back
        // into outputBitmap, which stays valid after rs.destroy().
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
