/*
 * Runs one of two closing steps on a scene2d group and always returns false. Mode 0 treats the
 * group as the country menu, shows the chosen country's name and hides the country layer. Any
 * other mode treats it as a message group, hides its close button and asks the message box to hide
 * it.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.concurrent.Callable;

public final class GroupUpdateCallable implements Callable {

    public final Group group;
    public final int mode;

    public GroupUpdateCallable(final Group group, final int mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final Object call() {
        Group group = this.group;
        switch (mode) {
            case 0:
                LayerCountryMenu menu = (LayerCountryMenu) group;
                SingletonAbstract singleton = menu.g;
                CountryManager countryManager = singleton.getCountryManager();
                String optionCountry = singleton.getCountryManager().getOptionCountry();
                // text for the selected country, or none if it is not known
                ObjectMap countryNames = CountryManager.countryNames;
                // The lookup is guarded by containsKey, so an unknown country code passes null to
                // the label's setText.
                String countryText = countryNames.containsKey(optionCountry)
                        ? (String) countryNames.get(optionCountry) : null;
                menu.countryLabel.setText(countryText);
                menu.setCoutryLayerVisible(false);
                break;
            default:
                MessageGroup messageGroup = (MessageGroup) group;
                // The close button is hidden first, then the message box hides the whole group.
                messageGroup.closeButton.setVisible(false);
                messageGroup.game.getMessageBox().hide(messageGroup);
                break;
        }
        return false;
    }
}
