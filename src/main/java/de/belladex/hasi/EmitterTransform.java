/*
 * Scene2d group that holds one Emitter and keeps it centered in the group's own coordinates. Each
 * bounds, position or size change re-centers it. Showing the group starts the emitter, and hiding
 * it lets the particles finish. The emitter is built with restart on start and without removal on
 * completion, so it can be shown again.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;

public class EmitterTransform extends Group {

    Emitter emitter;

    public EmitterTransform(String name) {
        super();
        emitter = new Emitter(name);
        addActor(emitter);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        layoutEmitter();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        layoutEmitter();
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        layoutEmitter();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        layoutEmitter();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible) {
            emitter.stop();
        } else {
            emitter.start();
        }
    }

    private void layoutEmitter() {
        // Local coordinates, so only the group's size matters; moving the group carries the
        // emitter along.
        emitter.setPosition(getWidth() / 2, getHeight() / 2);
    }

}
