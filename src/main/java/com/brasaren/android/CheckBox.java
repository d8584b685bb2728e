/*
 * Clickable control that draws one of four images, chosen by the checked and pressed flags, with a
 * wrapped text label to its right. setWidth wraps the label to the room left after the icon area
 * and sets the height to the taller of the text and the image. draw then centres both vertically,
 * and setChecked redraws only when the value really changes.
 */
package com.brasaren.android;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CheckBox extends ClickableControl
{
    public CheckBox(BoardView owner, Runnable action, String text, BitmapImage uncheckedImage, BitmapImage selectedImage, BitmapImage checkedImage, BitmapImage checkedSelectedImage, boolean iconOnRight)
    {
        super(owner, action);
        CheckersUtils.requireNonNull(owner);
        CheckersUtils.requireNonNull(text);
        CheckersUtils.requireNonNull(uncheckedImage);
        CheckersUtils.requireNonNull(selectedImage);
        CheckersUtils.requireNonNull(checkedImage);
        CheckersUtils.requireNonNull(checkedSelectedImage);
        this.uncheckedImage = uncheckedImage;
        this.selectedImage = selectedImage;
        this.checkedImage = checkedImage;
        this.checkedSelectedImage = checkedSelectedImage;
        this.iconOnRight = iconOnRight;
        label = new TextLayouts(text, 80, 0xfffbe6b8, 1000, Paint.Align.LEFT);
    }

    public final void setWidth(int width)
    {
        // The label wraps within the width left after the icon area; e.g. a 60-wide icon gives an
        // offset of 80, so a width of 500 leaves 420 for text.
        label.rebuild(width - iconOffset());
        // The control shrinks to its content when the text needs less than the given width.
        super.setWidth(Math.min(iconOffset() + label.getTextWidth(), width));
        height = CheckersUtils.max(label.getTextHeight(), uncheckedImage.getHeight());
    }

    protected final void draw(Canvas canvas)
    {
        int height = this.height;
        BitmapImage image =
                checked ? (pressed ? checkedSelectedImage : checkedImage) :
                (pressed ? selectedImage : uncheckedImage);
        // The image sits at x 0, centred vertically, and the paint depends on whether the control
        // is enabled.
        image.drawWithPaint(canvas, 0, (height - image.getHeight()) / 2.0F, DrawUtils.getPaint(enabled));
        int x = iconOffset();
        int y = (height - label.getTextHeight()) / 2;
        // The label draws from its own origin, so the canvas is shifted to the text position and
        // then shifted back for the caller.
        canvas.translate(x, y);
        label.draw(canvas, enabled);
        canvas.translate(-x, -y);
    }

    public final void setChecked(boolean checked)
    {
        if (this.checked != checked)
        {
            this.checked = checked;
            owner.invalidateControl(this);
        }
    }

    //*********************************************************************************************************

    private int iconOffset()
    {
        // The icon area is the icon width plus a third of it as a gap; e.g. 48 gives 64.
        return uncheckedImage.getWidth() * 4 / 3;
    }

    /**
     * Assigning this field directly skips the invalidateControl call that setChecked makes.
     */
    public boolean checked;

    private final TextLayouts label;
    private final BitmapImage uncheckedImage;
    private final BitmapImage selectedImage;
    private final BitmapImage checkedImage;
    private final BitmapImage checkedSelectedImage;
    final boolean iconOnRight;
}
