package de.belladex.magicalchemist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class Options2ScratchTest {
    @Test
    public void tips() {
        GameDriver d = new GameDriver();
        ScreenMenuClassic menu = d.until(ScreenMenuClassic.class, 600);
        d.frames(150);
        System.out.println("A " + d.describe() + " msg=" + de.belladex.hasi.MessageStageAbstract.messageActive);
        com.badlogic.gdx.math.Vector2 v = menu.tipsButton.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(menu.tipsButton.getWidth()/2, menu.tipsButton.getHeight()/2));
        System.out.println("tips at " + v + " size " + menu.tipsButton.getWidth() + "x" + menu.tipsButton.getHeight() + " touchable=" + menu.isTouchable() + " " + menu.tipsButton.getTouchable());
        de.belladex.hasi.MessageStageAbstract mb = Singleton.getInstance().getMessageBox();
        com.badlogic.gdx.math.Vector2 sv = d.stage().stageToScreenCoordinates(new com.badlogic.gdx.math.Vector2(v));
        com.badlogic.gdx.math.Vector2 mv = mb.screenToStageCoordinates(new com.badlogic.gdx.math.Vector2(sv));
        System.out.println("screen " + sv + " msgstage " + mv + " hit " + mb.hit(mv.x, mv.y, true) + " stagehit " + d.stage().hit(v.x, v.y, true));
        for (de.belladex.hasi.MessageGroup g : mb.messageGroups) System.out.println("group inner y=" + g.innerGroup.getY() + " h=" + g.innerGroup.getHeight()+ " x=" + g.innerGroup.getX() + " w=" + g.innerGroup.getWidth());
        d.tap(menu.tipsButton);
        d.frames(60);
        System.out.println("B " + d.describe());
        d.tap(menu.tipsButton);
        d.frames(60);
        System.out.println("C " + d.describe());
    }

    @Test
    public void consent() {
        GameDriver d = new GameDriver();
        ScreenMenuClassic menu = d.until(ScreenMenuClassic.class, 600);
        d.frames(150);
        d.tap("New game");
        d.frames(20);
        System.out.println("N " + d.describe());
        d.tap("OK");
        d.ready(ScreenGameClassic.class);
        System.out.println("status " + d.activity.getAdHandler().ump.consentInformation.getPrivacyOptionsRequirementStatus());
        d.key(android.view.KeyEvent.KEYCODE_BACK);
        menu = d.ready(ScreenMenuClassic.class);
        d.frames(60);
        System.out.println("M " + d.describe());
        d.tap("OK");
        d.frames(30);
        d.tap(menu.backButton);
        ScreenOptions o = d.ready(ScreenOptions.class);
        System.out.println("consent stage " + o.consentButton.getStage());
        d.reveal(o.consentButton);
        d.tap(o.consentButton.imageButton);
        ScreenConsent c = d.ready(ScreenConsent.class);
        System.out.println("C " + d.describe());
        d.tap(c.firstGroup.getChildren().peek());
        for (int i = 0; i < 100 && d.screen() == c; i++) { d.frames(1); if (i % 10 == 0) System.out.println("W " + d.describe()); }
        System.out.println("E " + d.describe() + " " + d.activity.getAdHandler().ump.consentInformation.getConsentStatus());
    }
    @Test
    public void review() {
        GameDriver d = new GameDriver();
        d.until(ScreenMenuClassic.class, 600);
        d.activity.getAdHandler().getReview();
        d.idle();
        d.frames(30);
        System.out.println("R " + d.describe() + " next=" + org.robolectric.Shadows.shadowOf(d.activity).getNextStartedActivity()
            + " services=" + org.robolectric.Shadows.shadowOf(d.activity.getApplication()).getNextStartedService()
            + " bound=" + org.robolectric.Shadows.shadowOf(d.activity.getApplication()).getBoundServiceConnections());
        d.frames(30);
    }
}
