/*
 * Applies a redeemed user code: mode 0 unlocks a style, any other mode unlocks a background. The
 * code's final character is parsed as a number, and only 1 to 9 grant the item and show an info
 * message built from the item's localised name plus a hint. A final character that is not a digit
 * makes parseInt throw, and an empty code fails in substring.
 */
package de.belladex.hasi;

public final class PurchaseCodeRunnable implements Runnable {
   public final int mode;
   public final UserCode userCode;
   public final String code;

   public PurchaseCodeRunnable(UserCode userCode, String code, int mode) {
      this.mode = mode;
      this.userCode = userCode;
      this.code = code;
   }

   public final void run() {
      switch(this.mode) {
      case 0: {
         // the last character of the code selects the style
         int styleNumber = Integer.parseInt(this.code.substring(this.code.length() - 1));
         // A code ending in 0 grants nothing and shows no message.
         if (styleNumber > 0 && styleNumber < 10) {
            SingletonAbstract singleton = this.userCode.singleton;
            singleton.getPurchases().setPurchaseStyle(styleNumber, true);
            // Only the text before the first '#' of the localised entry is used as the name that
            // replaces %NAME%.
            String name = singleton.getLocalString("menu_purchase_style" + styleNumber).split("#")[0];
            String message = singleton.getLocalString("message_code_style").replace("%NAME%", name)
                  + singleton.getLocalString("code_hint");
            singleton.getMessageBox().showInfoOk(message);
         }
         return;
      }
      default: {
         // the last character of the code selects the background
         int backgroundNumber = Integer.parseInt(this.code.substring(this.code.length() - 1));
         if (backgroundNumber > 0 && backgroundNumber < 10) {
            SingletonAbstract singleton = this.userCode.singleton;
            PurchasesAbstract purchases = singleton.getPurchases();
            // Backgrounds are stored under keys such as BACKGROUND3, while styles go through a
            // numbered setter.
            purchases.setPurchase("BACKGROUND" + backgroundNumber, true);
            String name = singleton.getLocalString("menu_purchase_background" + backgroundNumber).split("#")[0];
            String message = singleton.getLocalString("message_code_background").replace("%NAME%", name)
                  + singleton.getLocalString("code_hint");
            singleton.getMessageBox().showInfoOk(message);
         }
      }
      }
   }
}
