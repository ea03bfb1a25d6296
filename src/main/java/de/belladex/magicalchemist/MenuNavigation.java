/*
 * Sends the menu to a screen chosen by mode and always returns false: mode 0 opens credits, mode 1
 * opens options, and any other value opens purchases.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class MenuNavigation implements Callable {
    public final int mode;
    public final ScreenMenu menu;

    public MenuNavigation(ScreenMenu screenMenu, int mode) {
        this.mode = mode;
        this.menu = screenMenu;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                menu.choose(ScreenMenu.Choices.CREDITS);
                break;
            case 1:
                menu.choose(ScreenMenu.Choices.OPTIONS);
                break;
            default:
                menu.choose(ScreenMenu.Choices.PURCHASES);
                break;
        }
        return false;
    }
}
