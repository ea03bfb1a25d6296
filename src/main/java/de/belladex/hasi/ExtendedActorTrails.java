package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

/**
 * Records recent actor states in a ring buffer and redraws them as fading copies behind the actor.
 */
public class ExtendedActorTrails {

   public Color colors[];

   public Color currentColors[];

   /** The amount of time in seconds between each trail. */
   public float stepTime;

   /** The number of trails used. */
   public int length;

   public boolean fadeOut;

   public boolean useIndex;

   /** Time between two stored trail steps, derived from the fps. */
   public float frameTime;

   /** If true, trail is being created. */
   public boolean drawing = false;

   /** If true, the trail is drawn behind the actor, otherwise in front of it. */
   public boolean drawBehind;

   /** The stored trail steps. */
   public Array<TrailsData> trails;

   /** The current state of the actor. */
   public TrailsData head;

   /** Index of the next trail step to overwrite. */
   public int cursor;

   /** The time that has passed, between 0 and <code>frameTime</code>. */
   public float elapsed;

   public Timer.Task stopTask;

   public int fps;

   public boolean blending;

   /** The trail alpha. */
   public float alpha;

   public float[] alphas;


   /** Saved child colors of a group actor. */
   public Array<Color> childColors;

   public final ExtendedActorValues values;


   public ExtendedActorTrails(ExtendedActorValues values) {
      this.values = values;
   }

   public Color getColor() {
      return currentColors[0];
   }

   public float getDuration() {
      return length * stepTime;
   }

   public boolean isDraw() {
      return drawing;
   }

   /** Creates a number of trails.
    *
    * @param length The number of trails to be created
    * @param stepTime The amount of time in seconds between each trail. */
   public void add(int length, float stepTime, boolean fadeOut, float alpha, boolean blending) {
      add(length, stepTime, fadeOut, false, alpha, blending, Color.WHITE);
   }

   /** Creates a number of trails.
    *
    * @param length The number of trails to be created
    * @param stepTime The amount of time in seconds between each trail. */
   public void add(int length, float stepTime, boolean fadeOut, boolean useIndex, float alpha, boolean blending, Color... colors) {
      add(false, length, stepTime, fadeOut, useIndex, alpha, blending, colors);
   }

   /** Creates a number of trails.
    *
    * @param length The number of trails to be created
    * @param stepTime The amount of time in seconds between each trail. */
   public void add(boolean ignoreMultiDraw, int length, float stepTime, boolean fadeOut, boolean useIndex, float alpha, boolean blending, Color... colors) {
      // init trail values on each start to change values dynamically
      int fps = Math.round(Gdx.graphics.getFramesPerSecond() / 10f) * 10;
      if (head != null && this.length == length && this.stepTime == stepTime && this.fps == fps) {
         return;

      }
      int oldFps = this.fps;

      // set fps in steps of 10 from min. 20 to max. 60
      fps = MathUtils.clamp(fps, 20, 60);

      this.fps = fps;
      this.length = length;
      this.fadeOut = fadeOut;
      this.useIndex = useIndex;
      this.stepTime = stepTime;
      this.blending = blending;
      this.alpha = alpha;

      // calculate step update time interval
      frameTime = 1f / fps;
      elapsed = 0;

      // Buffer holds enough steps to cover length*stepTime at the clamped fps, never fewer than
      // length; e.g. fps 60, stepTime 0.05, length 4 gives 12 slots.
      int arr = Math.max(MathUtils.round(fps * stepTime * length), this.length);

      // only reallocate when forced, on first use, when the fps went up or when the length grew
      if (ignoreMultiDraw || head == null || oldFps < this.fps || alphas.length < this.length) {
         buildColor(colors);

         head = new TrailsData();

         alphas = new float[this.length];
         trails = new Array<>(true, arr);
      }

      trails.clear();

      for (int i = 0; i < this.length; i++) {
         // With alpha 0 the trail fades linearly; for length 3 the alphas are 0.25, 0.5, 0.75 from
         // oldest to newest.
         alphas[this.length - 1 - i] = alpha != 0 ? alpha : (1f / (this.length + 1)) * (this.length - i);
      }
      for (int i = 0; i < arr; i++) {
         trails.add(new TrailsData());
      }

      if (values.group) {
         childColors = new Array<>(2);
      }

   }

   /**
    * Does nothing until add has created head; dispose clears head, which stops drawing too.
    */
   public final void draw(Batch batch, float alpha, int drawIndex) {
      ExtendedActorValues v;
      ExtendedActor actor;
      if ((actor = (v = values).actor) == null) {
         return;
      }
      TrailsData head = this.head;
      if (head == null) {
         return;
      }
      // Flag marks that copies are being drawn so other drawing paths can tell trail passes from
      // the actor's own pass.
      v.drawingOther = true;

      // sync values with current actor state
      head.x = actor.getX();
      head.y = actor.getY();
      head.width = actor.getWidth();
      head.height = actor.getHeight();
      head.scaleX = actor.getScaleX();
      head.scaleY = actor.getScaleY();
      head.rotation = actor.getRotation();
      head.index = drawIndex;
      syncChildColors(false);

      Array<TrailsData> trails = this.trails;
      Color[] currentColors = this.currentColors;
      float[] alphas = this.alphas;

      // set initial color and alpha
      float oldAlpha = currentColors[0].a;
      if (colors.length == 1) {
         setAllColors(currentColors[0]);
      }

      if (blending && !v.blending) {
         v.applyBlend(batch);
         ((ExtendedSpriteBatch) batch).disableBlending();
      }
      if (v.group) {
         for (int y = 0; y < length; y++) {
            // Samples length slots spread evenly across the ring, starting at the cursor; integer
            // division means trailing slots may be skipped when size is not a multiple of length.
            TrailsData data = trails.get((trails.size / length * y + cursor) % trails.size);

            if (!data.hidden) {
               if (colors.length > 1) {
                  oldAlpha = currentColors[y].a;
                  setAllColors(currentColors[y]);
               }
               actor.setBounds(data.x, data.y, data.width, data.height);
               actor.setScale(data.scaleX, data.scaleY);
               actor.setRotation(data.rotation);
               float a = alpha * v.color.a * oldAlpha * alphas[y];

               ExtendedActorShear shear = v.shear;
               if (shear.isShearing()) {
                  Color c = v.color;
                  batch.setColor(c.r, c.g, c.b, a);
               }

               actor.superDraw(batch, a);
            }
         }

         // restore the actor's own state
         TrailsData data = head;
         actor.setBounds(data.x, data.y, data.width, data.height);
         data = head;
         actor.setScale(data.scaleX, data.scaleY);
         actor.setRotation(head.rotation);
         syncChildColors(true);
      } else {
         // Per-step region index is passed only when useIndex is set and the caller gave a real
         // index; otherwise -1.
         drawIndex = (useIndex && drawIndex != -1 ? 1 : 0);
         for (int y = 0; y < length; y++) {
            TrailsData data = trails.get((trails.size / length * y + cursor) % trails.size);

            if (!data.hidden) {
               if (colors.length > 1) {
                  oldAlpha = currentColors[y].a;
                  setAllColors(currentColors[y]);
               }
               Color c = currentColors[y];
               batch.setColor(c.r, c.g, c.b, c.a * alpha * oldAlpha * alphas[y]);
               actor.simpleDraw(batch, drawIndex != 0 ? data.index : -1, data.x, data.y, data.width, data.height, data.scaleX, data.scaleY, data.rotation);
            }
         }
      }

      // Mirrors the earlier blend switch so the batch returns to standard alpha blending.
      if (blending && !v.blending) {
         ((ExtendedSpriteBatch) batch).enableBlending();
         batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      }

      // A step is recorded at most once per frame; leftover time carries over so the sampling rate
      // stays near fps.
      elapsed += Gdx.graphics.getDeltaTime();

      if (elapsed >= frameTime) {
         elapsed -= frameTime;

         TrailsData data = trails.get(cursor);
         data.x = head.x;
         data.y = head.y;
         data.width = head.width;
         data.height = head.height;
         data.scaleX = head.scaleX;
         data.scaleY = head.scaleY;
         data.rotation = head.rotation;
         data.index = head.index;
         trails.get(cursor).hidden = false;
         cursor++;
         if (cursor >= trails.size) {
            cursor -= trails.size;
         }
      }
      v.drawingOther = false;
   }

   /**
    * With fromChild false child colors are saved, with true they are restored; the saved list only
    * grows and is reused.
    */
   public final void syncChildColors(boolean fromChild) {

      ExtendedActor actor = values.actor;
      actor.setColor(values.color);
      if (values.group) {
         int size = actor.getChildren().size;
         int childColorSize = childColors.size;
         if (size > childColorSize) {
            for (int i = childColorSize; i < size; i++) {
               childColors.add(new Color());
            }
         }
         for (int i = 0; i < size; i++) {
            if (fromChild) {
               actor.getChildren().get(i).setColor(childColors.get(i));
            } else {
               childColors.get(i).set(actor.getChildren().get(i).getColor());
            }
         }
      }
   }

   public void dispose() {
      drawing = false;
      if (stopTask != null && stopTask.isScheduled()) {
         stopTask.cancel();
      }
      head = null;
   }

   /** Starts creating trails immediately. */
   public void start() {
      if (trails == null) {
         return;
      }

      add(length, stepTime, fadeOut, useIndex, alpha, blending, colors);

      for (int i = 0, n = trails.size; i < n; i++) {
         trails.get(i).hidden = true;
      }
      cursor = 0;
      // Setting elapsed to frameTime makes the first draw record a step at once.
      elapsed = frameTime;
      drawing = true;
   }

   /** Starts trail creation and stops trail creation after the length of time. */
   public final void start(float duration) {
      start();
      // Drawing stops after the duration plus the full trail time, so the last copies can play
      // out.
      float delay = length * stepTime + duration;
      if (stopTask != null) {
         stopTask.cancel();
      }
      stopTask = Timer.schedule(new Timer.Task() {
         @Override
         public void run() {
            drawing = false;
         }
      }, delay);
   }

   /** Sets the trail colors, repeated over the trail length. */
   public void buildColor(Color... colors) {
      this.colors = colors;
      Color[] newColors = new Color[length];
      for (int i = 0; i < length; i++) {
         Color c = colors[i % colors.length];
         if (currentColors != null && currentColors.length > i) {
            newColors[i ] = currentColors[i].set(c);
         } else {
            newColors[i ] = new Color(c);
         }

      }

      this.currentColors = newColors;
   }

   public void setAllColors(Color color) {
      values.actor.setColor(color);
      setChildrensColors(color.r, color.g, color.b, color.a);
   }

   public void setChildrensColors(float r, float g, float b, float a) {
      ExtendedActor actor = values.actor;
      if (values.group) {
         for (int i = 0, n = actor.getChildren().size; i < n; i++) {
            actor.getChildren().get(i).setColor(r, g, b, a);
         }
      }
   }

   public void setDraw(boolean draw) {
      this.drawing = draw;
   }

   public static class TrailsData {

      public boolean hidden;

      public int index;

      public float x;

      public float y;

      public float width;

      public float height;

      public float scaleX;

      public float scaleY;

      public float rotation;

      private TrailsData() {
      }

   }

}
