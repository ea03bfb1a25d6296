/*
 * Finishes a countdown and starts a game: it writes the text with zero seconds into the message
 * group, hides the message box's messages, sets the global initialized flag and starts the stored
 * mode and level on the styles screen.
 */
package de.belladex.hasi;

public final class DelayedStartRunnable implements Runnable {
   public final ScreenStylesAbstract screen;
   public final MessageGroup messageGroup;
   public final String text;
   public final int mode;
   public final int level;

   public DelayedStartRunnable(ScreenStylesAbstract screen, MessageGroup messageGroup, String text, int mode, int level) {
      this.screen = screen;
      this.messageGroup = messageGroup;
      this.text = text;
      this.mode = mode;
      this.level = level;
   }

   public final void run() {
      ScreenStylesAbstract styleScreen = this.screen;
      // Only the %SECONDS% placeholder changes, so the label shows the final 0 state before the
      // game starts.
      String labelText = this.text.replace("%SECONDS%", "0");
      this.messageGroup.setLabelText(labelText);
      styleScreen.singleton.getMessageBox().hideAll();
      SingletonAbstract.initialized = true;
      styleScreen.startGame(this.mode, this.level);
   }
}
