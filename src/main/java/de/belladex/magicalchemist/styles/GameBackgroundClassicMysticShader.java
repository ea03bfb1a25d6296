/*
 * Draws an animated background by running a shader over a white texture into a small off-screen
 * frame buffer, whose color texture an image actor stretches over the whole screen. renderShader
 * draws at most one frame per call and only once enough delta has built up for a 1/60 s step; each
 * drawn frame passes the shared shaderTime and the sun color to the shader. The sun color lives on
 * an actor that draws nothing of its own, so scene2d color actions can tween it. showFusionSpecial
 * fades it to a palette entry over one second, and playfieldToBlack snaps it back to white.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.Shaders;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundClassicMysticShader extends GameBackgroundAbstract {

    public final Texture whiteTexture;
    public final ShaderProgram shaderProgram;
    public float shaderTime;
    /**
     * Twelve sun colors, picked by showFusionSpecial with the former maxform minus one as the
     * index.
     */
    public final Color[] sunColors = new Color[]{new Color(DefinedColors.WHITE), new Color(.5f, 1, .5f, 1), new Color(.5f, .5f, 1, 1)
            , new Color(DefinedColors.MAGENTA), new Color(DefinedColors.YELLOW), new Color(1, 0.25f, 0.25f, 1)
            , new Color(DefinedColors.CYAN), new Color(DefinedColors.HOT_PINK), new Color(DefinedColors.AQUAMARINE)
            , new Color(DefinedColors.LIME), new Color(DefinedColors.BLUE), new Color(DefinedColors.WHITE)};
    /**
     * Serves only as a holder for an animatable Color; it is added to the group so that its color
     * actions get updated.
     */
    public final Actor sunActor;
    /**
     * Starts at one full step so the first renderShader call draws at once instead of waiting.
     */
    public float frameAccumulator = 1 / 60f;

    public GameBackgroundClassicMysticShader(ScreenGameInterface sgi) {
        int fbo_size;
        // The buffer is 128 pixels square below a logical width of 1000 and 256 otherwise; either
        // way the image stretches it to screen size.
        if (SingletonAbstract.logicalWidth < 1000) {
            fbo_size = 128;
        } else {
            fbo_size = 256;
        }
        frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, fbo_size, fbo_size, false);
        // Random whole-number start between 0 and 20, so the pattern does not always begin at the
        // same phase.
        shaderTime = MathUtils.random(0, 20);
        sunActor = new Actor();
        whiteTexture = singleton.getAssets().getLoadTexture("white16.png");
        whiteTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // The region wraps the frame buffer's own texture, so every later render into the buffer
        // shows up here without rebuilding the image.
        ExtendedImage image = new ExtendedImage(new TextureRegion(frameBuffer.getColorBufferTexture()));
        image.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        image.values.setBlend(true);
        shaderProgram = Shaders.getShaderProgramm("mysticshader");
        // The program must be bound before its uniforms are set; these are only starting values
        // until the first render.
        shaderProgram.bind();
        shaderProgram.setUniformf("time", 0);
        shaderProgram.setUniformf("sunColor", sunActor.getColor());
        addActor(image);
        addActor(sunActor);
    }

    @Override
    public void playfieldToBlack(boolean animate, boolean playfieldAnimation) {
        // The animate flag is ignored, and without playfieldAnimation nothing changes. Any running
        // fusion tween is cancelled first so it cannot overwrite the white.
        if (playfieldAnimation) {
            sunActor.clearActions();
            sunActor.setColor(DefinedColors.WHITE);
        }
    }

    @Override
    public void renderShader(Batch batch, float delta) {
        if (frameBuffer == null) {
            return;
        }
        // Frame throttle, traced with a delta of 0.01: the accumulator goes 0.0267, which draws
        // and leaves 0.01, then 0.02, which draws and leaves 0.0033, then 0.0133, which skips.
        // Only one step is subtracted per call, so after a long frame the surplus carries over and
        // the following calls each draw.
        frameAccumulator += delta;
        if (frameAccumulator >= 1 / 60f) {
            frameAccumulator -= 1 / 60f;
        } else {
            return;
        }
        frameBuffer.begin();
        // The buffer is cleared before the full-size quad is drawn, so nothing from the previous
        // frame remains.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.setShader(shaderProgram);

        shaderProgram.setUniformf("time", shaderTime);
        Color sunColor = sunActor.getColor();
        shaderProgram.setUniformf("sunColor", sunColor);
        // The white texture only supplies a quad; the colors come from the shader. The final
        // argument flips the texture vertically.
        batch.draw(whiteTexture, 0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight, 0, 0, whiteTexture.getWidth(), whiteTexture.getHeight(), false, true);

        // The default shader is restored before end() so that later users of the same batch draw
        // normally.
        batch.setShader(null);
        batch.end();
        frameBuffer.end();
        // Time advances per drawn frame, not by delta, so at the 60 fps cap it grows by about 0.24
        // per second. It resets to 0 once it leaves the range 0 to 1000.
        shaderTime += 0.004f;
        if (shaderTime < 0 || shaderTime > 1000) {
            shaderTime = 0;
        }
    }

    @Override
    public void showFusionSpecial(boolean newObject, float x, float y, int objectType, int formerMaxform, int nextMaxform, float groupScale) {
        // Former maxforms 1 to 12 map to indices 0 to 11, and values outside that range are
        // clamped; for example, 5 gives index 4, which is yellow.
        int index = MathUtils.clamp(formerMaxform - 1, 0, 11);
        Color color = sunColors[index];
        // Clearing first lets a new fusion restart the one-second fade from the current color
        // instead of queueing behind the old one.
        sunActor.clearActions();
        sunActor.addAction(Actions.color(color, 1));
    }
}
