/*
 * Builds a page from stacked row blocks laid over a fixed background, a logo and two side views.
 * Each add method wraps a control in a ControlTouchView and puts it in a layout block with Padding
 * taken from a Spacing. addBlock then adds the block's views as children and records the block.
 * onLayout places the fixed views and arranges the recorded blocks against the design-size
 * rectangle. Blocks must come in order: FIRST blocks, then at most one block of another non-LAST
 * alignment, then LAST blocks.
 */
package com.brasaren.android;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListAdapter;

import java.util.List;
import java.util.Map;

public class BasePage extends BoardView
{
    /**
     * Gives the top padding for each Spacing; createPadding supplies 80 for left and right. TOP
     * uses PanelInsets.insets.top, and the others use fixed values, so UNRELATED yields
     * Padding(40, 80, 0, 80).
     */
    private static final Map spacingByType = CheckersUtils.mapOf(Spacing.class, Integer.class,
            new Object[]
                    {
                            Spacing.TOP, PanelInsets.insets.top,
                            Spacing.RELATED, 20,
                            Spacing.UNRELATED, 40,
                            Spacing.DOUBLE_SPACE, 80,
                            Spacing.BUTTONS, 120
                    });
    /**
     * Passed to each new row. It is FIRST until addAdapterList sets it to LAST, so rows added
     * after the adapter list get LAST.
     */
    private Alignment position;
    private final ControlTouchView backgroundView;
    private final ControlTouchView logoView;
    private final ControlTouchView leftView;
    private final ControlTouchView rightView;
    /**
     * May be null: then the header gets no back button, the title is centered and goBack returns
     * false.
     */
    private final ScreenAction menuHandler;
    /**
     * Holds the blocks in the order they were added; onLayout and the ordering check in addBlock
     * rely on that order.
     */
    private final ItemList children;

    public BasePage(final DialogActivity activity, final ScreenAction menuHandler)
    {
        super(activity);

        children = new ItemList();
        position = Alignment.FIRST;
        CheckersUtils.requireNonNull(activity);
        this.menuHandler = menuHandler;

        final FrameDrawable frame = new FrameDrawable(((DialogActivity) getContext()).getBackgroundImage(), DrawMode.ALL);
        final DrawableControl bgControl = new DrawableControl(this, frame);

        // The background is scaled so its width maps to 1200: an image 600 wide gets scale 2.
        frame.scale = 1200.0F / ((DialogActivity) getContext()).getBackgroundImage().getWidth();
        backgroundView = new ControlTouchView(bgControl);
        addView(backgroundView);

        final BitmapImage logo = ((DialogActivity) getContext()).themeResources.backgroundImage;
        final DrawableControl logoControl = new DrawableControl(this, new FrameDrawable(logo, ScaleMode.ICON));
        // The logo gets the same width-based factor for both sides, so it keeps its aspect ratio:
        // a 400x100 image becomes 1200x300.
        final float scale = 1200.0F / logo.getWidth();

        logoControl.setWidth(Math.round(logo.getWidth() * scale));
        logoControl.height = Math.round(logo.getHeight() * scale);
        logoView = new ControlTouchView(logoControl);
        addView(logoView);

        // Both side views draw this one texture bitmap but each has its own control.
        final BitmapImage leftRight = getTexture(1223);

        leftView = new ControlTouchView(new DrawableControl(this, leftRight));
        rightView = new ControlTouchView(new DrawableControl(this, leftRight));
        addView(leftView);
        addView(rightView);
    }

    /**
     * Returns whether back was handled: false with no menu handler; otherwise it navigates the
     * activity and returns true.
     */
    public final boolean goBack()
    {
        if (menuHandler == null)
            return false;
        menuHandler.navigate((DialogActivity) getContext());
        return true;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        final LayoutScale trans = transform;
        final int width = trans.designWidth;
        final int height = trans.designHeight;

        // The background fills the design area. The logo keeps the size set in the constructor.
        // Both side views span the full design height.
        logoView.setLayoutPosition(0, 0);
        backgroundView.setLayoutWidth(width);
        backgroundView.setLayoutHeight(height);
        backgroundView.setLayoutPosition(0, 0);
        leftView.setLayoutHeight(height);
        // The left view is placed at minus its getLayoutWidth() and the right view at width, so both sit
        // outside the 0..width range.
        leftView.setLayoutPosition(-leftView.getLayoutWidth(), 0);
        rightView.setLayoutHeight(height);
        rightView.setLayoutPosition(width, 0);

        final ItemList list = children;
        final Rect rect = new Rect(0, 0, width, height);
        int start = -1;

        // Leading FIRST blocks are arranged in list order. The scan stops at the first block with
        // another alignment.
        for (int index = 0; index < list.items.size(); index++)
        {
            final AlignedLayout block = (AlignedLayout) list.items.get(index);

            if (block.alignment != Alignment.FIRST)
            {
                start = index;
                break;
            }

            block.arrange(trans, rect);
        }

        // From that block to the end, blocks are arranged from the last one backwards. For FIRST,
        // FIRST, FILL, LAST the order is 0, 1, 3, 2. Every call gets the same rect.
        if (start >= 0)
            for (int index = list.items.size() - 1; index >= start; index--)
                ((AlignedLayout) list.items.get(index)).arrange(trans, rect);
    }

    @Override
    public final void onReset()
    {
        super.onReset();
        // Only the block list is cleared after the base reset, so the next layout arranges no
        // block added before it.
        children.items.clear();
    }

    public final void addHeader(String text)
    {
        // The back button exists only with a menu handler; its PageRunnable calls goBack.
        final ControlTouchView left = (menuHandler != null) ?
                new ControlTouchView(new LabelButton(
                        this,
                        new PageRunnable(this),
                        getTexture(1412),
                        getTexture(1413),
                        null,
                        null)) : null;
        // The title is size 96, centered when there is no back button and left-aligned next to it
        // otherwise.
        final ControlTouchView main = (text != null) ?
                new ControlTouchView(new TextBlockView(this, text, (menuHandler == null) ? Paint.Align.CENTER : Paint.Align.LEFT, 96, -608201)) : null;

        // Either view may be null here, for example a handler with a null text.
        addBlock(new SidePanelLayout(main, left));

        // The divider row is added only under a title and uses the current position with zero
        // padding.
        if (text != null)
        {
            final ControlTouchView divider = new ControlTouchView(new DrawableControl(
                    this, getTexture(1220)));

            addBlock(new RowLayout(Padding.ZERO, position, Alignment.FILL, divider));
        }
    }

    public final ControlTouchView addIconButton(Spacing spacing, Runnable command, BitmapImage icon, String text)
    {
        return addIconButtonAt(getPadding(spacing), command, icon, text);
    }

    /**
     * Not final, so subclasses can change the 800x174 framed button. addIconButton routes through
     * it after resolving the Spacing.
     */
    public ControlTouchView addIconButtonAt(Padding padding, Runnable command, BitmapImage icon, String text)
    {
        final Control control = new LabelButton(this, command,
                800,
                174,
                new FrameDrawable(getTexture(1400), DrawMode.ALL, 40),
                new FrameDrawable(getTexture(1401), DrawMode.ALL, 40),
                icon,
                text);
        final ControlTouchView view = new ControlTouchView(control);

        addBlock(new RowLayout(padding, position, Alignment.CENTER, view));
        return view;
    }

    public final ControlTouchView addActionButton(Spacing spacing, Runnable command, String text)
    {
        // Same CheckBox class as addCheckBox, but with its own four textures and true as the final
        // argument.
        final Control control = new CheckBox(this, command, text,
                getTexture(1416),
                getTexture(1417),
                getTexture(1414),
                getTexture(1415),
                true);
        final ControlTouchView view = new ControlTouchView(control);

        addBlock(new RowLayout(getPadding(spacing), position, Alignment.FILL, view));
        return view;
    }

    public final ControlTouchView addCheckBox(Spacing spacing, Runnable command, String text)
    {
        final Control control = new CheckBox(this, command, text,
                getTexture(1404),
                getTexture(1405),
                getTexture(1402),
                getTexture(1403), false);
        final ControlTouchView view = new ControlTouchView(control);

        addBlock(new RowLayout(getPadding(spacing), position, Alignment.FILL, view));
        return view;
    }

    public final ControlTouchView addTextRow(Spacing spacing, String label)
    {
        // A text row uses size 64, a paragraph size 80; both are left-aligned and fill the row.
        final ControlTouchView view = new ControlTouchView(new TextBlockView(this, label, Paint.Align.LEFT, 64));

        addBlock(new RowLayout(getPadding(spacing), position, Alignment.FILL, view));
        return view;
    }

    public final ControlTouchView addParagraph(Spacing spacing, String label)
    {
        final ControlTouchView view = new ControlTouchView(new TextBlockView(this, label, Paint.Align.LEFT, 80));

        addBlock(new RowLayout(getPadding(spacing), position, Alignment.FILL, view));
        return view;
    }

    public final ControlTouchView addCenteredText(Spacing spacing, String text)
    {
        final ControlTouchView view = new ControlTouchView(new TextBlockView(this, text, Paint.Align.CENTER));

        addBlock(new RowLayout(getPadding(spacing), position, Alignment.CENTER, view));
        return view;
    }

    public final ControlTouchView addList(Spacing spacing, List entries)
    {
        final ControlTouchView view = new ControlTouchView(new DropdownView(this, entries));

        addBlock(new RowLayout(getPadding(spacing), position, Alignment.FILL, view));
        return view;
    }

    /**
     * Adds two blocks: a label row at the given spacing, then a row at RELATED spacing holding the
     * dropdown and a nav button with no command. The nav button's control is always a LabelButton,
     * so the cast holds. The dropdown receives that button.
     */
    public final ControlTouchView addTitledSection(Spacing spacing, Rules rules)
    {
        addTextRow(spacing, getHost().getString(503, new Object[0]));

        final ControlTouchView navButton = addNavButton(null, getTexture(1475));
        final ControlTouchView result = new ControlTouchView(new RulesDropdown(this, (LabelButton) navButton.control, rules));

        addBlock(new RowLayout(getPadding(Spacing.RELATED), position, Alignment.FILL, 0, 50, result, navButton));
        return result;
    }

    public final MenuListView addAdapterList(Spacing spacing, ListAdapter adapter)
    {
        // Only one adapter list is allowed per page, and it must come before any LAST row;
        // afterwards position is LAST.
        CheckersUtils.requireSame(position, Alignment.FIRST);

        final MenuListView view = new MenuListView(this, adapter);

        addBlock(new RowLayout(getPadding(spacing), Alignment.FILL, Alignment.FILL, view));
        position = Alignment.LAST;
        return view;
    }

    /**
     * Adds the block's views as children first, then checks the order. A LAST block may follow
     * anything; any other block may only follow a FIRST block or start the list. FILL after LAST
     * fails, and so does FIRST after FILL.
     */
    public final void addBlock(AlignedLayout block)
    {
        for (final Object child : block.getChildren())
            addView((View) child);

        final ItemList list = children;

        if (!list.items.isEmpty())
        {
            final Alignment prev = ((AlignedLayout) list.items.get(list.items.size() - 1)).alignment;

            if (block.alignment != Alignment.LAST)
                CheckersUtils.requireSame(prev, Alignment.FIRST);
        }

        list.items.add(block);
    }

    public final void addRow(ControlTouchView leading, List buttons)
    {
        // Needs a leading view or at least one button. Each button must hold a LabelButton and be
        // a Placeable, or the casts and toArray throw.
        CheckersUtils.require((leading != null) || !buttons.isEmpty());

        for (final Object item : buttons)
        {
            ((LabelButton) ((ControlTouchView) item).control).setWidth(160);
            ((LabelButton) ((ControlTouchView) item).control).height = 160;
        }

        // Without a leading view the row uses LAST and LAST with -1; with one it uses LAST and
        // FILL with 0, and the leading view is element 0.
        if (leading == null)
        {
            addBlock(new RowLayout(SmallInsets.insets, Alignment.LAST, Alignment.LAST, -1, 40, (Placeable[]) buttons.toArray(new Placeable[0])));
        }
        else
        {
            final Placeable[] views = new Placeable[1 + buttons.size()];

            views[0] = leading;
            System.arraycopy(buttons.toArray(new Placeable[0]), 0, views, 1, buttons.size());
            addBlock(new RowLayout(SmallInsets.insets, Alignment.LAST, Alignment.FILL, 0, 40, views));
        }
    }

    /**
     * A square button sized ContentWidths.contentWidth on both sides, with an icon and no text; a
     * null command is allowed, as addTitledSection passes one.
     */
    public final ControlTouchView addNavButton(Runnable command, BitmapImage icon)
    {
        final Control control = new LabelButton(this, command,
                ContentWidths.contentWidth,
                ContentWidths.contentWidth,
                new FrameDrawable(getTexture(1418), DrawMode.ALL, 52),
                new FrameDrawable(getTexture(1419), DrawMode.ALL, 52),
                icon,
                null);

        return new ControlTouchView(control);
    }

    /**
     * Every spaced row gets its padding here, so an override changes all of them; the base keeps
     * 80 on the left and right and 0 at the bottom.
     */
    public Padding createPadding(int top)
    {
        return new Padding(top, 80, 0, 80);
    }

    private Padding getPadding(Spacing space)
    {
        return createPadding(((Integer) spacingByType.get(space)).intValue());
    }
}
