/*
 * Renders an animated sea by drawing a white texture through the golden sea shader into an
 * offscreen frame buffer, which colorImage stretches over the screen, with a group of drifting
 * semi-transparent clouds on top. renderShader advances in fixed 1/60 s steps, feeding the shader
 * a time value and a point whose x drifts after objectMove and whose y sways with the same angle
 * that bobs the clouds. Every 120 steps it compares the frame rate with the display refresh rate
 * and may rebuild the frame buffer at another size, then points colorImage at the new texture.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.Shaders;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;
import de.belladex.magicalchemist.Singleton;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

public class GameBackgroundClassicGoldenSea extends GameBackgroundAbstract {
   public static final int STATE_NONE = 0;
   public final ShaderProgram shader;
   public final Texture whiteTexture;
   public float shaderTime;
   public final ExtendedImage colorImage;
   public int bufferSize;
   /**
    * Starting at 60 puts the first frame-rate check 60 steps in instead of 120.
    */
   public int frameCounter;
   public final Group cloudGroup;
   public int goodFrameCount;
   public int badFrameCount;
   public int resizeStep;
   /**
    * minBufferSize and maxBufferSize are learned limits: good checks raise the floor to the
    * current size, bad ones lower the ceiling to 16 below it.
    */
   public int minBufferSize;
   public int maxBufferSize;
   public float waveAngle;
   /**
    * waveTimer runs from 90 to 180 after objectMove; then it and waveDirection reset to 0, and a
    * direction of 0 keeps the drift sine at 0.
    */
   public float waveTimer;
   public float mouseX;
   public float waveDirection;
   public float frameTime;
   public final ScreenGameInterface screen;
   public final Vector2 targetVector = new Vector2();

   public GameBackgroundClassicGoldenSea(ScreenGameInterface screen) {
      this.bufferSize = 0;
      this.frameCounter = 60;
      this.goodFrameCount = 3;
      this.badFrameCount = 0;
      this.resizeStep = 64;
      this.minBufferSize = 128;
      this.maxBufferSize = 512;
      this.waveAngle = 0.0F;
      this.waveTimer = 0.0F;
      this.mouseX = 0.0F;
      this.waveDirection = 0.0F;
      this.frameTime = 1.0F / 60.0F;
      this.screen = screen;
      // E.g. 256 gives a 256x512 buffer in portrait and 512x256 in landscape.
      this.bufferSize = SingletonAbstract.screenSize < 1201 ? 256 : 320;
      this.createFrameBuffer(this.bufferSize);
      this.shaderTime = MathUtils.random(0, 20);
      this.whiteTexture = singleton.getAssets().getLoadTexture("white16.png");
      // renderShader must replace this region whenever it rebuilds the buffer.
      this.colorImage = new ExtendedImage(new TextureRegion(frameBuffer.getColorBufferTexture()));
      this.colorImage.setBounds(0.0F, 0.0F, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
      float ratio = (float)SingletonAbstract.screenWidth / (float)SingletonAbstract.screenHeight;
      ShaderProgram shader = Shaders.getShaderProgramm("golden_sea_shader");
      shader.bind();
      shader.setUniformf("time", 0.0F);
      shader.setUniformf("ratio", ratio);
      shader.setUniformf("mouse", Vector2.Zero);
      shader.setUniformf("resolutionMin", Math.min(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight));
      this.shader = shader;
      this.addActor(this.colorImage);
      this.cloudGroup = new Group();
      this.cloudGroup.setTransform(false);
      this.cloudGroup.setBounds(0.0F, 0.0F, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);

      for(int i = 0; i < 8; ++i) {
         ExtendedImage cloud = new ExtendedImage(singleton.getAssets().getRegion("cloud", i % 5 + 1));
         cloud.setAlpha(0.3F);
         cloud.values.setBlend(true);
         this.cloudGroup.addActor(cloud);
         this.placeCloud(cloud, true);
      }

      this.addActor(this.cloudGroup);
   }

   public final void createFrameBuffer(int bufferSizeX) {
      GridPoint2 bufferSize = new GridPoint2(bufferSizeX, bufferSizeX * 2);
      // in landscape the buffer is wider than high
      if (SingletonAbstract.landscape) {
         bufferSize.set(bufferSize.y, bufferSize.x);
      }

      frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, bufferSize.x, bufferSize.y, false);
   }

   /**
    * The final run action calls this again with startTime false, so each cloud loops: it moves
    * left until fully off screen, pauses 1-3 s, then comes back at the right edge with a new size
    * and height.
    */
   public final void placeCloud(ExtendedImage cloud, boolean startTime) {
      float width = MathUtils.random(8.0F, 20.0F) * SingletonAbstract.unitScale;
      float height = MathUtils.random(4.0F, 6.0F) * SingletonAbstract.unitScale;
      cloud.setSize(width, height);
      float posY = MathUtils.random((float)SingletonAbstract.screenHeight / 1.2F, this.getHeight() - height - SingletonAbstract.unitScale * 8.0F);
      float posX = (float)SingletonAbstract.screenWidth;
      if (startTime) {
         posX = (float)MathUtils.random(0, SingletonAbstract.screenWidth) - width / 2.0F;
      }

      // Scaling the duration by posX keeps the speed near one screen width per 50-60 s; e.g.
      // screenWidth 1080, posX 540 and a draw of 55 give 27.5 s.
      float time = MathUtils.random(50.0F, 60.0F) / (float)SingletonAbstract.screenWidth * posX;
      cloud.clearActions();
      cloud.setPosition(posX, posY);
      cloud.addAction(Actions.sequence(Actions.moveTo(-width, posY, time, Interpolation.linear), Actions.delay(MathUtils.random(1.0F, 3.0F)), Actions.run(() -> placeCloud(cloud, false))));
   }

   @Override
   public void renderShader(Batch batch, float delta) {
      if (frameBuffer == null) {
         return;
      }

      this.frameTime += delta;
      // Surplus time stays in frameTime, so after a long frame the following calls catch up one
      // step each.
      if (this.frameTime < 1.0F / 60.0F) {
         return;
      }

      this.frameTime -= 1.0F / 60.0F;
      ++this.frameCounter;
      // adapt the buffer resolution to the measured frame rate
      if (frameBuffer != null && this.frameCounter >= 120) {
         this.frameCounter = 0;
         int oldBufferSize = this.bufferSize;
         float framesPerSecond = Gdx.graphics.getFramesPerSecond();
         float targetFrameRate = (float)Gdx.graphics.getDisplayMode().refreshRate;
         if (framesPerSecond >= targetFrameRate) {
            this.badFrameCount = 0;
            // From the defaults, the first good check sets minBufferSize 256 and bufferSize 320;
            // the counter is not reset, so each further good check grows the buffer again.
            if (++this.goodFrameCount > 3) {
               this.minBufferSize = this.bufferSize;
               if (this.bufferSize < 512) {
                  this.bufferSize += this.resizeStep;
               }
            }
         } else if (framesPerSecond < targetFrameRate - 2.0F) {
            this.goodFrameCount = 0;
            // Four bad checks in a row are needed, after which resizeStep is 32.
            if (++this.badFrameCount > 3) {
               this.maxBufferSize = this.bufferSize - 16;
               if (this.bufferSize > 128) {
                  this.bufferSize -= this.resizeStep;
               }

               this.resizeStep = 32;
            }
         }

         // E.g. a shrink from 384 sets maxBufferSize 368 and bufferSize 320; later growth in steps
         // of 32 reaches 352, then 384 is clamped to 368.
         this.bufferSize = MathUtils.clamp(this.bufferSize, this.minBufferSize, this.maxBufferSize);
         if (this.bufferSize != oldBufferSize) {
            // colorImage gets a region over the new texture because its old region points at the
            // disposed buffer.
            frameBuffer.dispose();
            frameBuffer = null;
            this.createFrameBuffer(this.bufferSize);
            Texture texture = frameBuffer.getColorBufferTexture();
            TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
            this.colorImage.setRegion(atlasRegion);
         }
      }

      frameBuffer.begin();
      batch.begin();
      batch.setShader(this.shader);
      this.shader.setUniformf("time", this.shaderTime);
      this.shader.setUniformf("mouse", new Vector2(this.mouseX, 0.48F + MathUtils.cosDeg(this.waveAngle) / 400.0F));
      // Clouds bob half a unit with the opposite sign of the shader y term, driven by the same
      // angle.
      this.cloudGroup.setY(-MathUtils.cosDeg(this.waveAngle) * (SingletonAbstract.unitScale / 2.0F));
      ++this.waveAngle;
      if (this.waveAngle > 360.0F) {
         this.waveAngle = 0.0F;
      }

      // Angles 90 to 180 give sines falling from 1 to 0; over those 91 steps mouseX moves about
      // 0.83, signed by waveDirection.
      this.mouseX += MathUtils.sinDeg(this.waveTimer * this.waveDirection) / 70.0F;
      ++this.waveTimer;
      if (this.waveTimer > 180.0F) {
         this.waveDirection = this.waveTimer = 0.0F;
      }

      batch.draw(this.whiteTexture, 0.0F, 0.0F, (float)SingletonAbstract.screenWidth, (float)SingletonAbstract.screenHeight, 0, 0, this.whiteTexture.getWidth(), this.whiteTexture.getHeight(), false, false);
      batch.setShader(null);
      batch.end();
      frameBuffer.end();
      this.shaderTime += 0.01F;
      if (this.shaderTime < 0.0F || this.shaderTime > 1000.0F) {
         this.shaderTime = 0.0F;
      }
   }

   @Override
   public void objectMove(Vector2 objectPos, float vecX) {
      if (vecX > 0.0F) {
         this.waveTimer = 90.0F;
         this.waveDirection = -1.0F;
      } else if (vecX < 0.0F) {
         this.waveTimer = 90.0F;
         this.waveDirection = 1.0F;
      }
   }

   @Override
   public void playfieldToBlack(boolean fast, boolean showLogo) {
      Vector2 pos;
      if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
         AlchemistObjectPhysic alO = (AlchemistObjectPhysic)this.screen.getNewObjects()[0];
         pos = alO.scratchVector;
      } else {
         AlchemistObject alO = (AlchemistObject)this.screen.getNewObjects()[0];
         pos = alO.position;
      }

      this.targetVector.set(pos);
      this.objectMove(this.targetVector, 0.0F);
   }
}
