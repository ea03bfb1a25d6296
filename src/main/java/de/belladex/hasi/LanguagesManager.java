/*
 * Loads the localisation bundle through the game's assets: the code "DEU" gives the German bundle,
 * any other code the English one. bundle stays null until init runs, and a null language throws.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public final class LanguagesManager {
   public I18NBundle bundle;

   public void init(String language) {
      SingletonAbstract singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();
      if (language.equals("DEU")) {
         this.bundle = singleton.getAssets().loadBundle(Locale.GERMANY);
      } else {
         this.bundle = singleton.getAssets().loadBundle(Locale.ENGLISH);
      }

   }
}
