/*
 * The constructor gets the running GameAbstract, sizes a cell grid from the simulation scale,
 * creates and at once disposes a frame buffer and a matching pixmap of that size, and requests the
 * towhite shader.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.Shaders;

public class SandRenderActors{


    public SandRenderActors(final SandSimSimple simulation, float sizeX, float sizeY){
        GameAbstract game = ((GameAbstract)Gdx.app.getApplicationListener());
        game.getSingleton();
        Vector2 vec = new Vector2();

        Array<SandField> fields = new Array<>(8464);

        // Rounding up keeps the grid covering the whole area, e.g. sizeX 100 and scaleX 3 give w =
        // 34 and a cell width of 100 / 34 ≈ 2.94.
        int w = MathUtils.ceil(sizeX / simulation.scaleX);
        int h = MathUtils.ceil(sizeY / simulation.scaleY);
        vec.set(sizeX / w, sizeY / h);

        FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
        Pixmap pixmap = new Pixmap(frameBuffer.getWidth(), frameBuffer.getHeight(), Pixmap.Format.RGB888);
        pixmap.dispose();
        frameBuffer.dispose();

        Shaders.getShaderProgramm("towhite");
    }

}
