/*
 * Kind 0 switches the sidebar's object-list status. Any other kind hides the label and object
 * groups, turns off transform, applies listScale and passes each info object to moveInfoObject
 * with 0.
 */
package de.belladex.magicalchemist;

public final class SidebarTask implements Runnable {
    public final int kind;
    public final Sidebar sidebar;

    public SidebarTask(Sidebar sidebar, int i) {
        kind = i;
        this.sidebar = sidebar;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Any kind other than 0 lands here.
            default:
                final Sidebar sidebar = this.sidebar;
                final AlchemistObject[] objects = sidebar.infoObjects;
                sidebar.labelGroup.setVisible(false);
                sidebar.objectGroup.setVisible(false);
                sidebar.setTransform(false);
                sidebar.setScale(sidebar.listScale);
                for (AlchemistObject object : objects)
                    sidebar.moveInfoObject(object, 0);

                break;
            case 0:
                this.sidebar.changeObjectListStatus();
                return;
        }
    }
}
