/*
 * Specialises the message popup stage for each edition by branching on the static
 * SingletonAbstract.gameVersion. initGraphics builds each message group's border, title frame and
 * close button, plus corner decorations for some editions. animateIn then sizes and places those
 * decorations against the group's inner content and hands over to the superclass animation. One
 * tutorial hand image is created lazily, added again on each showTutorialHand call and removed by
 * hideAll.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.SingletonAbstract;

class MessageStage extends MessageStageAbstract {
    public MessageStage(Viewport viewport, Batch batch, Label.LabelStyle labelStyle, String getBackButtonColor, String getCloseButtonColor) {
        super(viewport, batch, labelStyle, getBackButtonColor,getCloseButtonColor);
    }

    @Override
    public final void animateIn(MessageGroup messageGroup) {
        // Decoration sizes come from innerGroup, the content area, not from the border.
        Actor messageContent = messageGroup.innerGroup;
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
            float buttonOffset;
            // The check is on the exact class. Only a plain NinePatchDrawable gives an inset of
            // half its left patch width; any other drawable, subclasses included, gives 0.
            if (messageGroup.border.getDrawable().getClass() == NinePatchDrawable.class) {
                NinePatchDrawable scrollPaneDrawable = (NinePatchDrawable) messageGroup.border.getDrawable();
                buttonOffset = (scrollPaneDrawable.getPatch().getLeftWidth() / 2);
            } else {
                buttonOffset = 0;
            }
            float imageSize = SingletonAbstract.unitScale * 10;
            // Clamping to the content height minus the inset keeps a corner no taller than the
            // message. For example, unitScale 8 gives 80, but content 60 high with an inset of 10
            // clamps it to 50.
            imageSize = MathUtils.clamp(imageSize, 0, messageContent.getHeight() - buttonOffset);
            messageGroup.decorationTop.setSize(imageSize, imageSize);
            messageGroup.decorationBottom.setSize(imageSize, imageSize);
            // The top decoration is inset from the top-left of the content and the bottom one from
            // the bottom-right, both measured against the content's width and height.
            messageGroup.decorationTop.setPosition(buttonOffset, messageContent.getHeight() - imageSize - buttonOffset);
            messageGroup.decorationBottom.setPosition(messageContent.getWidth() - imageSize - buttonOffset, buttonOffset);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
            final float imageTopMargin = SingletonAbstract.unitScale;
            float imageSize = SingletonAbstract.unitScale * 10;
            imageSize = MathUtils.clamp(imageSize, 0, messageContent.getHeight() - imageTopMargin);
            // Springtime corners are 1.27 times wider than tall, so imageSize 80 gives width
            // 101.6. The width is clamped against the content height, not its width.
            float width = 1.27f * imageSize;
            width = MathUtils.clamp(width, 0, messageContent.getHeight() - imageTopMargin);
            messageGroup.decorationTop.setSize(width, imageSize);
            messageGroup.decorationBottom.setSize(width, imageSize);
            messageGroup.decorationTop.setPosition(-imageTopMargin, messageContent.getHeight() - imageSize + imageTopMargin);
            // The -1,-1 scale mirrors the bottom image in both axes around its origin, so this
            // position marks its far corner rather than its bottom-left one.
            messageGroup.decorationBottom.setPosition(messageContent.getWidth() + imageTopMargin, messageGroup.decorationBottom.getHeight() - imageTopMargin);
            messageGroup.decorationBottom.setScale(-1, -1);
        }
        // The decorations are placed first so the superclass animation starts with them in
        // position.
        super.animateIn(messageGroup);
    }

    @Override
    public void hideAll() {
        super.hideAll();
        // Only showTutorialHand creates tutorialHand, so it can still be null here.
        if (tutorialHand != null) {
            tutorialHand.remove();

        }
    }


    @Override
    public void initGraphics(MessageGroup group, float groupWidth, Label.LabelStyle labelStyle) {
        // After the switch, group.border and group.closeButton are used for every edition, so each
        // branch must leave both set. CLASSIC, MEMORIES and HALLOWEEN create no close button here
        // and rely on the group already holding one.
        switch (SingletonAbstract.gameVersion) {
            case CLASSIC:
            case MEMORIES:
                NinePatch border = singleton.getAssets().getNinePatch("message_border");
                group.border = new ExtendedImage(border);
                // The second fetch, with 200 and 200, gives the title frame its own nine-patch.
                // Its height is the title height plus 1.5 unit widths, so a 30-high title with
                // unitWidth 10 gives 45.
                border = singleton.getAssets().getNinePatch("message_border", 200, 200);
                group.frame = new Image(border);
                group.frame.setSize(1, group.titleLabel.getHeight() + 1.5f * (SingletonAbstract.unitWidth));
                break;

            case HALLOWEEN:
                border = singleton.getAssets().getNinePatch("message_border", 2 * SingletonAbstract.unitWidth);
                group.border = new ExtendedImage(border);
                border = singleton.getAssets().getNinePatch("message_border", 200, 200);
                group.frame = new Image(border);
                group.frame.setSize(1, group.titleLabel.getHeight() + 1.5f * (SingletonAbstract.unitWidth));

                TextureAtlas.AtlasRegion corner1 = singleton.getAssets().getRegion("message_border_topleft");
                // Halloween uses the topleft artwork for both decorations; animateIn places them
                // at opposite corners.
                group.decorationTop = new Image(corner1);


                TextureAtlas.AtlasRegion corner2 = singleton.getAssets().getRegion("message_border_topleft");
                group.decorationBottom = new Image(corner2);

                break;
            case SPRINGTIME:
                border = singleton.getAssets().getNinePatch("message_border", 2 * SingletonAbstract.unitScale);
                group.border = new ExtendedImage(border);
                border = singleton.getAssets().getNinePatch("message_border", SingletonAbstract.unitScale);
                group.frame = new Image(border);
                group.frame.setSize(1, group.titleLabel.getHeight() + 1.25f * (SingletonAbstract.unitWidth));

                // Springtime creates its close button at half the standard button size, and
                // STANDARD does the same.
                group.createCloseButton(ButtonsAbstract.buttonSize / 2f);
                corner1 = singleton.getAssets().getRegion("message_border_topleft");
                group.decorationTop = new Image(corner1);


                corner2 = singleton.getAssets().getRegion("message_border_bottomright");
                group.decorationBottom = new Image(corner2);

                break;


            case XMAS:

                Label.LabelStyle headLineLabelStyle = singleton.getFonts().getStandardTextStyle();

                // The scale makes the font's line height 2.5 units. For example, unitScale 10 and
                // a 50-pixel line height give 25 / 50 = 0.5.
                float headlineFontScale = SingletonAbstract.unitScale * 2.5f / singleton.getFonts().getStandardTextStyle().font.getLineHeight();
                // XMAS replaces the title label, using a font scale that makes the line
                // height 2.5 units. "XXX" is placeholder text that is set later.
                group.titleLabel = new ExtendedLabel("XXX", headLineLabelStyle, groupWidth, SingletonAbstract.unitScale * 2, headlineFontScale, false);

                border = singleton.getAssets().getNinePatch("message_border");
                group.border = new ExtendedImage(border);


                // The frame's nine-patch takes half the group width and 1.5 units plus the height
                // of the new title label, so titleLabel has to be replaced before this line.
                NinePatch frame = singleton.getAssets().getNinePatch("message_border", groupWidth / 2, 1.5f * SingletonAbstract.unitScale + group.titleLabel.getHeight());
                group.frame = new Image(frame);
                group.frame.setSize(1, group.titleLabel.getHeight() + 1.5f * (SingletonAbstract.unitWidth));

                group.createCloseButton(singleton.getFonts().getClearTextStyle());

                // Multiplies the close button label's existing scale by 1.5, whatever
                // createCloseButton set.
                group.closeButton.label.setFontScale(1.5f * group.closeButton.label.getFontScale());

                break;

            case STANDARD:
                border = singleton.getAssets().getNinePatch("message_border");
                group.border = new ExtendedImage(border);
                // STANDARD uses the message_headline region, sized to the title label's width and
                // to its height plus one unit.
                frame = singleton.getAssets().getNinePatch("message_headline", group.titleLabel.getWidth(), group.titleLabel.getHeight() + 1 * SingletonAbstract.unitScale);
                group.frame = new Image(frame);
                group.frame.setSize(1, group.titleLabel.getHeight() + 1.5f * (SingletonAbstract.unitWidth));

                group.createCloseButton(ButtonsAbstract.buttonSize / 2f);
                break;
        }
        // Every edition starts with the close button hidden. The border is made as tall as the
        // screen, and a shadow is attached with offsets of plus and minus a third of a unit.
        group.closeButton.setVisible(false);
        group.border.setSize(groupWidth, SingletonAbstract.screenHeight);
        group.border.setOrigin(Align.center);
        group.border.values.shadow.create(SingletonAbstract.unitScale / 3, -SingletonAbstract.unitScale / 3, true, 0.5f);

    }

    /**
     * One hand image is shared by all messages on this stage; it is created on first use and then
     * reused.
     */
    public Image tutorialHand;

    /**
     * Places the hand so its top edge is centred on (x, y): a 40-unit hand at (100, 200) lands at
     * (80, 160). It is added to this stage, or moved to the top if already there, and returned
     * hidden with its actions cleared, for the caller to show and animate.
     */
    public final Image showTutorialHand(float x, float y) {
        if (tutorialHand == null) {
            // The size is fixed when the hand is created: two thirds of a button, or a full button
            // for Halloween. Later calls keep that size.
            float size = ButtonsAbstract.buttonSize / 1.5f;
            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
                size = ButtonsAbstract.buttonSize;
            }
            tutorialHand = new Image(singleton.getAssets().getRegion("tutorialhand"));
            tutorialHand.setSize(size, size);
            tutorialHand.setTouchable(Touchable.disabled);
            tutorialHand.setOrigin(Align.center);
        }
        tutorialHand.clearActions();
        tutorialHand.setPosition(x - tutorialHand.getWidth() / 2, y - tutorialHand.getHeight());
        tutorialHand.setVisible(false);
        addActor(tutorialHand);
        return tutorialHand;
    }
}
