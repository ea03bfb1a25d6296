/*
 * Captures the rendered game stage as pixels and writes it out as PNG files. createScreenPixmap
 * draws the stage into an offscreen frame buffer cleared to the asset background colour. It reads
 * back the area above an optional banner strip, forces every pixel opaque and returns a Pixmap
 * that the caller must dispose. getScreenShot writes that pixmap to a given file handle and
 * reports any exception through the message box. The two save methods instead read the current
 * default frame buffer directly and write a vertically flipped PNG into a fixed local directory,
 * named from game version, screen size and a label.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

import app.util.ActorLayout;

public final class ScreenShotFactory {
   public static Pixmap createScreenPixmap(boolean hideBanner) {
   GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
   int heightOffset = 0;
   if(hideBanner){
   	// The banner height is skipped at the bottom of the readback, and h shrinks by the same amount
   	// so the read area stays inside the buffer. For example, a 1920-row back buffer with a 150-row
   	// banner reads rows 150 to 1919, giving h = 1770.
   	heightOffset = game.getSingleton().getBannerAdHeight();
   }
 	
 	int w = Gdx.graphics.getBackBufferWidth();
    int h = Gdx.graphics.getBackBufferHeight() - heightOffset;

    // The buffer keeps the full back-buffer height so the stage draws with its normal layout; only
    // the readback below is cropped.
    FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, w, Gdx.graphics.getBackBufferHeight(), false);
    frameBuffer.begin();
    Gdx.gl.glClearColor(game.getSingleton().getAssets().getBackgroundColor().r, game.getSingleton().getAssets().getBackgroundColor().g, game.getSingleton().getAssets().getBackgroundColor().b, game.getSingleton().getAssets().getBackgroundColor().a);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    game.stage.draw();
    
    // This must run while the frame buffer is still bound, before end(); afterwards the default
    // frame buffer would be read instead. The result holds 4 RGBA bytes per pixel, with rows from
    // the bottom up because flipY is false.
    byte[] pixels = ScreenUtils.getFrameBufferPixels(0, heightOffset, w, h, false);
    
    frameBuffer.end();
    
    frameBuffer.dispose();
    
    // make every pixel fully opaque
    for (int i = 4; i <= pixels.length; i += 4) {
        // i steps 4, 8, 12 … up to pixels.length, so i - 1 hits each alpha byte at offsets 3, 7,
        // 11 … and the last one at length - 1.
        pixels[i - 1] = (byte) 255;
    }
    // RGBA8888 matches the 4-byte layout of the readback, so copying pixels.length bytes fills the
    // pixmap exactly.
    Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
    BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
    
    return pixmap;
}
   public static void saveScreenshotNew(String name)
   {
        // This reads whatever is in the current frame buffer, so it must be called after the frame
        // has been rendered.
        Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());

        // make every pixel fully opaque
        ByteBuffer pixels = pixmap.getPixels();
        // The byte count assumes 4 bytes per pixel at back-buffer size; each alpha byte sits at
        // offset 3 of its pixel.
        int size = Gdx.graphics.getBackBufferWidth() * Gdx.graphics.getBackBufferHeight() * 4;
        for (int i = 3; i < size; i += 4) {
            pixels.put(i, (byte) 0xFF);
        }

       // The name combines game version, logical screen width and height, and the caller's label;
       // for example, a 1080x1920 screen with label "menu" gives "<version>-1080x1920-menu.png".
       String fileName = SingletonAbstract.gameVersion+"-"+ Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight() +"-"+name+ ".png";
       final FileHandle fh = new FileHandle(ActorLayout.concatTwo("/Users/sampleuser/Downloads/ScreenShots/",  fileName));

       Gdx.app.log(":::::", ":::TAKESHOT: " + fileName);
        PixmapIO.PNG pngWriter = new PixmapIO.PNG();
        pngWriter.setCompression(Deflater.BEST_SPEED);
        // Frame buffer rows start at the bottom, so the writer flips them to produce an upright
        // image.
        pngWriter.setFlipY(true);
        try
        {
            pngWriter.write(fh, pixmap);
        }
        catch(IOException e)
        {
            fh.writeString("/Users/sampleuser/Downloads/ScreenShots/error.txt", true);
        }
        pixmap.dispose();

   }
   /**
    * Any exception from capture or writing lands in the catch block, which shows the localized
    * screenshot error followed by the exception text.
    */
   public static void getScreenShot(FileHandle fieldHandleImage, boolean hideBanner){

	   try {
		   Pixmap pixmap = ScreenShotFactory.createScreenPixmap(hideBanner);
		   
		   PixmapIO.PNG pngWriter = new PixmapIO.PNG();
		   pngWriter.setCompression(Deflater.DEFAULT_COMPRESSION);
		   pngWriter.write(fieldHandleImage, pixmap);
		   pixmap.dispose();
		   pngWriter.dispose();

	   }
	   catch (Exception e){
		   SingletonAbstract gameData = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
		   // Stops any actions still running on the message box before the error message is shown.
		   gameData.getMessageBox().clearActions();
		   gameData.getMessageBox().showInfoOkBlockTouch(gameData.getLocalString("screenshot_error")+"\n"+"Fehlermeldung: "+e);
	   }


   }
   public static void saveScreenshot(String name)
   {

        // Unlike saveScreenshotNew, this uses the logical size from getWidth/getHeight for both
        // the capture and the file name.
        final FileHandle fh = new FileHandle("/Users/sampleuser/Downloads/ScreenShots/"+SingletonAbstract.gameVersion+"-"+ Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight() +"-"+name+ ".png");
        try
        {
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // Drawing into an RGB888 pixmap with blending off copies the colour values unchanged
            // and drops the alpha channel, so the PNG has no transparency.
            Pixmap tmp = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGB888);
            tmp.setFilter(Pixmap.Filter.BiLinear);
            tmp.setBlending(Pixmap.Blending.None);
            tmp.drawPixmap(pixmap, 0, 0);
            PixmapIO.PNG pngWriter = new PixmapIO.PNG();
            pngWriter.setCompression(Deflater.BEST_SPEED);
            pngWriter.setFlipY(true);
            pngWriter.write(fh, tmp);
            pixmap.dispose();
            tmp.dispose();
            pngWriter.dispose();
        }
        catch (Exception e)
        {
        }
   }
       

}
