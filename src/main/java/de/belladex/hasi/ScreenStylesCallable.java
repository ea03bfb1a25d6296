/*
 * Handles taps on items in the styles screen's scroll pane, chosen by mode: 0 opens the purchase
 * screen for a style, 1 tries a style, 2 selects and applies a background, 3 opens the purchase
 * screen for an item, and any other mode tries a background. Each branch first checks whether the
 * pane is panning and then returns true without acting, so a scroll gesture does not count as a
 * tap; otherwise it acts and returns false.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class ScreenStylesCallable implements Callable {
   public final int mode;
   public final ScreenStylesAbstract screen;
   public final DataSet data;

   public ScreenStylesCallable(ScreenStylesAbstract screen, DataSet data, int mode) {
      this.mode = mode;
      this.screen = screen;
      this.data = data;
   }

   public final Object call() {
      switch(this.mode) {
      case 0:
         ScreenStylesAbstract styleScreen = this.screen;
         if (styleScreen.scrollPane.isPanning()) {
            return true;
         } else {
            // The index goes into a static field of ScreenPurchaseAbstract, so it remains after
            // this screen has been replaced.
            ScreenPurchaseAbstract.pendingSetIndex = this.data.index;
            styleScreen.selectStyle(ScreenPurchaseAbstract.pendingSetIndex);
            styleScreen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
            return false;
         }
      case 1:
         ScreenStylesAbstract tryStyleScreen = this.screen;
         if (tryStyleScreen.scrollPane.isPanning()) {
            return true;
         } else {
            // -1 means no background, so only the style is tried; the default branch passes -1 for
            // the style instead.
            tryStyleScreen.tryGame(this.data.index, -1);
            return false;
         }
      case 2:
         ScreenStylesAbstract backgroundScreen = this.screen;
         if (backgroundScreen.scrollPane.isPanning()) {
            return true;
         } else {
            DataSet dataSet = this.data;
            backgroundScreen.selectBackground(dataSet.index);
            // The screen's selection and the assets' background style are changed together, so
            // they show the same index.
            backgroundScreen.singleton.getAssets().changeBackgroundStyle(dataSet.index);
            return false;
         }
      case 3:
         ScreenStylesAbstract itemScreen = this.screen;
         if (itemScreen.scrollPane.isPanning()) {
            return true;
         } else {
            ScreenPurchaseAbstract.pendingItemIndex = this.data.index;
            itemScreen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
            return false;
         }
      default:
         ScreenStylesAbstract tryBackgroundScreen = this.screen;
         if (tryBackgroundScreen.scrollPane.isPanning()) {
            return true;
         } else {
            tryBackgroundScreen.tryGame(-1, this.data.index);
            return false;
         }
      }
   }
}
