/*
 * Oval shape drawn inside a floating action button, inset from the button's edges by offsets fixed
 * at construction.
 */
package app.ui.listeners;

import android.graphics.Canvas;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.github.clans.fab.FloatingActionButton;

public final class FabShadowDrawable extends ShapeDrawable {
    public final FloatingActionButton button;
    public int offsetX;
    public int offsetY;

    public FabShadowDrawable(FloatingActionButton floatingActionButton, OvalShape ovalShape) {
        super(ovalShape);
        this.button = floatingActionButton;
        // When f() is true, each offset starts at B plus the magnitude of C or D; otherwise it
        // starts at 0.
        this.offsetX = floatingActionButton.f() ? floatingActionButton.B + Math.abs(floatingActionButton.C) : 0;
        this.offsetY = floatingActionButton.f() ? floatingActionButton.B + Math.abs(floatingActionButton.D) : 0;
        if (br.com.ixdavel.ctncar.R) {
            this.offsetX += floatingActionButton.S;
            this.offsetY += floatingActionButton.S;
        }
    }
    @Override
    public final void draw(Canvas canvas) {
        PorterDuffXfermode porterDuffXfermode = FloatingActionButton.w0;
        // Bounds are recomputed from the button's current c() and b() on every draw, insetting
        // both sides; for example, c() of 100 with offsetX 10 gives left 10 and right 90.
        int c = this.button.c() - this.offsetX;
        int b = this.button.b() - this.offsetY;
        setBounds(this.offsetX, this.offsetY, c, b);
        super.draw(canvas);
    }
}
