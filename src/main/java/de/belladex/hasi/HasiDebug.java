/*
 * Optional on-screen debug overlay and logging helper for the game. setOn or setOnAndBuild enables
 * it; buildStage then creates a separate Stage that shares the game stage's viewport and batch,
 * holding a translucent panel with PAUSE, DEBUG and POS buttons and a statistics label, and starts
 * a GLProfiler. draw reads the profiler, label and stage without null checks, so it needs a
 * finished build; it refreshes the figures every 61 frames and resets the profiler on each call.
 * debugMessage logs a call trace on desktop or while debug lines are on.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.util.ActorLayout;

public class HasiDebug {
   public final GameAbstract game;
   public final SingletonAbstract singleton;
   public GLProfiler profiler;
   public ExtendedLabel fpsLabel;
   public final StringBuilder stringBuilder;
   /**
    * Frames since the last statistics refresh; draw sets it back to 0 once it passes 60.
    */
   public int frameCounter;
   /**
    * Chooses whether resizeDebugStage puts the panel at the right or the left screen edge.
    */
   public boolean posRight;
   /**
    * Follows the game stage root's debug-line state after each DEBUG press; it also lets
    * debugMessage log off desktop and makes DEBUG presses drive the loading log first.
    */
   public boolean debugOn;
   /**
    * buildStage builds nothing unless this is true; setOn sets it and no method here clears it.
    */
   public boolean showDebug;
   public Stage stage;
   public Group debugGroup;
   public ExtendedLabel loadingLabel;
   /**
    * Grows with each addToLoadingString call; the loading label copies it only when it is created,
    * so lines added later do not appear in an existing label.
    */
   public String loadingString;

   public HasiDebug(GameAbstract game, SingletonAbstract singleton) {
      this.stringBuilder = new StringBuilder();
      this.posRight = false;
      this.showDebug = false;
      this.debugOn = false;
      this.loadingString = "";
      this.game = game;
      this.singleton = singleton;
   }

   /**
    * Builds at most once: it returns unless showDebug is on and no stage exists yet, which is why
    * rebuildStage clears the stage first. The panel is 14 by 9 unit widths.
    */
   public void buildStage() {
      if (this.showDebug && this.stage == null) {
         float width = 14.0F * SingletonAbstract.unitWidth;
         float height = 9.0F * SingletonAbstract.unitWidth;
         this.stage = new Stage(this.game.stage.getViewport(), this.game.stage.getBatch());
         // The root itself takes no touches, so only the buttons react and input elsewhere reaches
         // other handlers.
         this.stage.getRoot().setTouchable(Touchable.childrenOnly);
         this.debugGroup = new Group();
         this.debugGroup.setSize(width, height);
         Actor background = new Image(this.singleton.getAssets().getRegion("white"));
         background.setBounds(0.0F, 0.0F, width, height);
         // Black at 0.6 alpha over the white region makes the panel backdrop see-through.
         background.setColor(0.0F, 0.0F, 0.0F, 0.6F);
         float buttonHeight = SingletonAbstract.unitWidth * 1.7F;
         // Each button is the panel width divided by 3.1 wide and 1.7 unit widths tall; all three
         // sit in one row along the panel's top edge.
         ExtendedLabel pauseLabel = new ExtendedLabel("PAUSE", this.singleton.getFonts().getClearTextStyle(), width / 3.1F, buttonHeight, false);
         pauseLabel.fitFontSize();
         pauseLabel.setTouchable(Touchable.enabled);
         pauseLabel.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
               ((ScreenAbstract) HasiDebug.this.game.getScreen()).switchPause();
               return true;
            }
         });
         pauseLabel.setPosition(0.0F, height - pauseLabel.getHeight());
         ExtendedLabel debugLabel = new ExtendedLabel("DEBUG", this.singleton.getFonts().getClearTextStyle(), width / 3.1F, buttonHeight, false);
         debugLabel.fitFontSize();
         debugLabel.setTouchable(Touchable.enabled);
         debugLabel.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
               // while debugging, first toggle the loading log before switching debug lines off
               if (HasiDebug.this.debugOn) {
                  // The first press while debug lines are on creates the loading label just below
                  // the panel (negative y) and returns, so debug lines stay on.
                  if (HasiDebug.this.loadingLabel == null) {
                     HasiDebug.this.loadingLabel = new ExtendedLabel(HasiDebug.this.loadingString, HasiDebug.this.singleton.getFonts().getClearTextStyle(), HasiDebug.this.singleton.getFonts().getClearFontScale() * 0.5F, false, 8);
                     HasiDebug.this.loadingLabel.setPosition(0.0F, -HasiDebug.this.loadingLabel.getHeight());
                     HasiDebug.this.debugGroup.addActor(HasiDebug.this.loadingLabel);
                     return true;
                  }

                  // Later presses flip the label's visibility; only a press that hides it goes on
                  // to toggle debug lines. For example, with lines on and the label shown, one
                  // press hides the label and turns lines off.
                  HasiDebug.this.loadingLabel.setVisible(!HasiDebug.this.loadingLabel.isVisible());
                  if (HasiDebug.this.loadingLabel.isVisible()) {
                     return true;
                  }
               }

               // The new state comes from the root's actual debug flag, then applies to the whole
               // actor tree.
               HasiDebug.this.debugOn = !HasiDebug.this.game.stage.getRoot().getDebug();
               HasiDebug.this.game.stage.getRoot().setDebug(HasiDebug.this.debugOn, true);
               return true;
            }
         });
         debugLabel.setPosition(width - debugLabel.getWidth(), pauseLabel.getY());
         ExtendedLabel posLabel = new ExtendedLabel("POS", this.singleton.getFonts().getClearTextStyle(), width / 3.1F, buttonHeight, false);
         posLabel.fitFontSize();
         posLabel.setTouchable(Touchable.enabled);
         posLabel.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
               HasiDebug.this.posRight = !HasiDebug.this.posRight;
               HasiDebug.this.resizeDebugStage();
               return true;
            }
         });
         // POS is placed by ActorLayout.labelEdgeOffset against half the panel width, on the same
         // row as PAUSE.
         posLabel.setPosition(ActorLayout.labelEdgeOffset(posLabel, 2.0F, width / 2.0F), pauseLabel.getY());
         // The placeholder has six lines, matching the six figures draw writes one per line; the
         // label fills the panel below the buttons, inset by half a unit scale.
         this.fpsLabel = new ExtendedLabel("1\n\n\n\n\n", this.singleton.getFonts().getClearTextStyle(), width - SingletonAbstract.unitScale, height - pauseLabel.getHeight(), 1.0F, false, 8);
         this.fpsLabel.setPosition(SingletonAbstract.unitScale / 2.0F, pauseLabel.getY() - this.fpsLabel.getHeight());
         // Positions the group on screen first; actors are then added back to front, so the
         // backdrop lies below the label and buttons.
         this.resizeDebugStage();
         this.debugGroup.addActor(background);
         this.debugGroup.addActor(this.fpsLabel);
         this.debugGroup.addActor(pauseLabel);
         this.debugGroup.addActor(debugLabel);
         this.debugGroup.addActor(posLabel);
         this.stage.addActor(this.debugGroup);
         this.frameCounter = 0;
         // The profiler only exists after this point, which draw relies on.
         this.profiler = new GLProfiler(Gdx.graphics);
         this.profiler.enable();
      }

   }

   public void draw() {
      // refresh the statistics roughly once per second
      if (++this.frameCounter > 60) {
         this.frameCounter = 0;
         // These counts cover GL activity since the reset at the end of the previous draw call.
         float drawCalls = this.profiler.getDrawCalls();
         float textureBindings = this.profiler.getTextureBindings();
         float glCalls = this.profiler.getCalls();
         int vertices = MathUtils.round(this.profiler.getVertexCount().total);
         float fps = Gdx.graphics.getFramesPerSecond();
         this.stringBuilder.setLength(0);
         // Spaces split the figures, so the label gets six lines such as "DRAWCALLS:12.0" and
         // "|TEXBINDS:3.0", while the log gets one line behind a ":::" prefix.
         String stats = "DRAWCALLS:" + drawCalls + " |TEXBINDS:" + textureBindings + " |GLCALLS:" + glCalls + " |VERTICES:" + vertices + " |FPS:" + fps + " |BATCHSIZE:" + ((SpriteBatch)this.game.stage.getBatch()).maxSpritesInBatch;
         StringBuilder builder = this.stringBuilder;
         builder = builder.append(":::");
         builder = builder.append(stats);
         Gdx.app.log(":::::", builder.toString());
         this.fpsLabel.setText(stats.replace(" ", "\n"));
         this.fpsLabel.fitFontSize();
      }

      this.stage.act(Gdx.graphics.getDeltaTime());
      this.stage.draw();
      // Resetting after the overlay has drawn means the next reading does not count the overlay's
      // own drawing.
      this.profiler.reset();
   }

   public void addToLoadingString(String text) {
      // Each call adds one line.
      this.loadingString += text + "\n";
   }

   public void debugMessage(String message) {
      // On desktop this always logs; on other platforms only while debug lines are on.
      if (Gdx.app.getType() == Application.ApplicationType.Desktop || this.debugOn) {
         StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
         StringBuilder builder = new StringBuilder("*");

         // Index 0 is debugMessage and 1 its caller, so the trace starts at the caller's caller,
         // e.g. "*2:render*3:loop*".
         for(int i = 2; i < stackTrace.length; ++i) {
            builder.append(i).append(":").append(stackTrace[i].getMethodName()).append("*");
         }

         builder.append("\n").append(message).append("\n");
         Gdx.app.error("::::ERROR: ", builder.toString());
      }

   }

   public void dispose() {
      if (this.stage != null) {
         this.stage.dispose();
      }

   }

   public Stage getStage() {
      return this.stage;
   }

   public boolean isDebug() {
      // True only when enabled and built, while isShowDebug reports the flag alone.
      return this.showDebug && this.stage != null;
   }

   public boolean isShowDebug() {
      return this.showDebug;
   }

   public void rebuildStage() {
      // Clearing the reference lets buildStage's once-only check pass; a new overlay is still
      // built only if showDebug is on.
      this.stage = null;
      this.buildStage();
   }

   /**
    * Places the panel one unit scale below the top edge and one unit scale in from the left or
    * right edge, depending on posRight; does nothing before buildStage has made the group.
    */
   public void resizeDebugStage() {
      if (this.debugGroup != null) {
         Group group = this.debugGroup;
         float x;
         if (this.posRight) {
            x = SingletonAbstract.screenWidth - this.debugGroup.getWidth() - SingletonAbstract.unitScale;
         } else {
            x = SingletonAbstract.unitScale;
         }

         group.setPosition(x, SingletonAbstract.screenHeight - this.debugGroup.getHeight() - SingletonAbstract.unitScale);
      }

   }

   public void setOn() {
      this.showDebug = true;
   }

   public void setOnAndBuild() {
      this.setOn();
      this.buildStage();
   }
}
