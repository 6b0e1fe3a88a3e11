/*
 * Renders an Android web view into a texture-sized bitmap and uploads that bitmap into an existing
 * OpenGL texture for Unity. Work on the web view is posted to the UI thread. The constructor
 * creates the view and the bitmap there. LoadURL and LoadHtml clear the bitmap and load content.
 * CopyWebpage draws a vertically flipped frame into the bitmap and sets freshBitmap once
 * non-background pixels are seen; copybitmap uploads that frame on the GL thread and clears the
 * flag, so the two steps alternate. The volatile locked flag keeps drawing, uploading and hashing
 * from overlapping, while the instance lock guards bitmap access.
 */
package com.zenmetra.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.RequiresApi;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

public class ZenmetraWebTexture {
    /**
     * Busy flag; copybitmap, CopyWebpage and calculateHash skip their work while it is set.
     */
    volatile boolean locked;

    String Guid;
    int TexturePtr;
    String ZenmetraManagerName;
    ZenmetraWebView webView=null;
    Bitmap bitmap=null;
    /**
     * The adjusted pair centres the screen-sized view in the texture; e.g. a 1080x1920 screen in a
     * 1024x2048 texture with zero offsets gives 28 and 64.
     */
    int adjustedOffsetX, adjustedOffsetY, offsetX, offsetY, backgroundColour;
    public volatile boolean bitmapCopied=false;
    /**
     * CopyWebpage sets freshBitmap and copybitmap clears it, handing each frame to the GL thread;
     * contentHasLoaded records that something other than the background was seen since the last
     * load.
     */
    public volatile boolean freshBitmap=false,contentHasLoaded=false;
    public int framesCopied=0;
    StringBuilder javaErrors;
    /**
     * Number of random pixels tested per CopyWebpage call until content is found.
     */
    final int SAMPLE_SIZE=5;
    boolean UseCalculatedBorder=false;

    public ZenmetraWebTexture(String guid, int offsetx, int offsety,int screenwidth,int screenheight,int texturewidth,int textureheight,int texturePtr,String colourstring,boolean usecalculatedborder)
    {
        javaErrors=new StringBuilder();
        try {
            System.loadLibrary("ZenmetraAndroidWebPlugin");
        }
        catch(Exception | UnsatisfiedLinkError e)
        {
            // A load failure is only logged, so construction continues.
            LogError("Error loading native library: "+e.getMessage());
        }
        TexturePtr = texturePtr;

        offsetX=offsetx;
        offsetY=offsety;
        //offsets of the webview content inside the texture
        this.adjustedOffsetX=offsetx+(screenwidth-texturewidth)/2;
        // The Y term is texture minus screen because the bitmap is drawn flipped; view row y lands
        // in bitmap row height+adjustedOffsetY-y, so with 64 and 1920 the view fills rows 64 to
        // 1984 of 2048.
        this.adjustedOffsetY=offsety+(textureheight-screenheight)/2;
        Guid=guid;
        // Defaults to opaque white; the string is "r,g,b" or "r,g,b,a" in decimal with no spaces,
        // since parseInt rejects " 0". Fewer than three parts keeps white, and a parse failure
        // keeps the parts read before it, so "10,x,30" gives red 10 with white green and blue.
        int r=255,g=255,b=255,a=255;
        if(colourstring!=null)
        {
            try {
            if (colourstring.length() > 0) {
                String[] components = colourstring.split(",");

                if (components.length >= 3) {
                    r = Integer.parseInt(components[0]);
                    g = Integer.parseInt(components[1]);
                    b = Integer.parseInt(components[2]);
                    if (components.length >= 4) a = Integer.parseInt(components[3]);
                }
            }
            }
            catch (Exception e)
            {
                LogError("Error parsing colour string in webtexture constructor: "+e.getMessage());
            }

        }
        backgroundColour=Color.argb(a,r,g,b);
        //the webview is created on the UI thread
        UnityPlayer.currentActivity.runOnUiThread(() -> webView = createWebView(screenwidth,screenheight,texturewidth,textureheight));
        UseCalculatedBorder=usecalculatedborder;
    }

    private ZenmetraWebView createWebView(int width, int height, int texturewidth,int textureheight)
    {
        // The bitmap is texture-sized, not view-sized, so any margin around the view is left for
        // the border code to fill.
        ZenmetraWebView awv=new ZenmetraWebView(UnityPlayer.currentActivity);
        awv.setBackgroundColor(backgroundColour);
        awv.Initialize(width,height);
        awv.setInitialScale(100);
        bitmap=Bitmap.createBitmap(texturewidth,textureheight, Bitmap.Config.ARGB_8888);
        return awv;
    }

    public void LoadURL(final String url)
    {
        // Resetting the flags stops uploads of the old page and restarts content detection for the
        // new one.
        bitmapCopied=false;
        freshBitmap=false;
        contentHasLoaded=false;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ZenmetraWebTexture.this) {
                    // Erased under the instance lock so it does not interleave with the
                    // synchronized upload in copybitmap.
                    bitmap.eraseColor(backgroundColour);
                }
                if(webView!=null) {
                    try {
                        webView.loadUrl(url);
                        // A blank page would never show non-background pixels, so it is marked
                        // loaded here instead of by sampling.
                        if(url.equals("about:blank"))
                            contentHasLoaded=true;
                    }
                    catch(Exception e)
                    {
                        LogError("error :" + e.getMessage() + ":" + Arrays.toString(e.getStackTrace()));
                    }
                }
            }
        });
    }

    public void LoadHtml(final String html)
    {
        bitmapCopied=false;
        freshBitmap=false;
        contentHasLoaded=false;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ZenmetraWebTexture.this) {
                    bitmap.eraseColor(backgroundColour);
                }
                if(webView!=null) {
                    try {
                        webView.loadHtml(html);
                        // Empty markup is marked loaded here for the same reason as a blank URL.
                        if(html.length()==0)
                            contentHasLoaded=true;
                    }
                    catch(Exception e)
                    {
                        LogError("error :" + e.getMessage() + ":" + Arrays.toString(e.getStackTrace()));
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void copybitmap()
    {
        // GLES20 calls need the thread holding the GL context; only a frame that CopyWebpage
        // marked fresh is uploaded.
        if(!locked && (freshBitmap && contentHasLoaded)) {
            locked = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TexturePtr);
            synchronized (this) {
                try {
                    if (bitmap != null && !bitmap.isRecycled())
                        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                } catch (Exception e) {
                    LogError("Error in copy bitmap " + e.getMessage());
                }
            }
            // Cleared even when the upload failed, so a failed frame is dropped and the next draw
            // can proceed.
            freshBitmap=false;
            locked = false;
            bitmapCopied=true;
            framesCopied++;
        }
    }

    public boolean CopyWebpage()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread; it waits until the previous frame has been
                // uploaded.
                if(!locked && !freshBitmap && webView.isPageLoaded()) {
                    locked = true;
                    synchronized (ZenmetraWebTexture.this)
                    {Canvas canvas = new Canvas(bitmap);
                    // Flips vertically so the first bitmap row holds the bottom of the page,
                    // matching GL's bottom-up rows; with the translate, view point (x,y) lands at
                    // (x-adjustedOffsetX, height+adjustedOffsetY-y).
                    canvas.scale(1,-1);
                    canvas.translate(-adjustedOffsetX, -webView.getHeight()-adjustedOffsetY);
                        webView.draw(canvas);}

                    // Sampling and the border fill run only until content is first found, so the
                    // border is painted once per load.
                    if (!contentHasLoaded) {
                        //sample random pixels to see whether anything besides the background was drawn
                        Random rng = new Random();
                        synchronized (ZenmetraWebTexture.this) {
                            for (int q = 0; q < SAMPLE_SIZE; q++) {
                                // Random points keep this cheap, but a page that is mostly the
                                // background colour may take several frames to be detected.
                                int x = rng.nextInt(bitmap.getWidth());
                                int y = rng.nextInt(bitmap.getHeight());
                                int p = bitmap.getPixel(x, y);
                                // Whole ARGB ints are compared, so a pixel that differs only in
                                // alpha counts as content.
                                if (p != backgroundColour) {
                                    contentHasLoaded = true;
                                    break;
                                }
                            }
                        }
                        //if the page has loaded but the sizes differ, calculate the border colour and fill the border
                        if (contentHasLoaded && UseCalculatedBorder && (bitmap.getHeight() != webView.getHeight() || bitmap.getWidth() != webView.getWidth())) {
                            int width = webView.getWidth();
                            int height = webView.getHeight();

                            int r = 0, g = 0, b = 0, a = 0, c = 0;
                            // Samples the eight edge points of a 3x3 grid over the webview area,
                            // skipping the centre, so c always ends at 8 and the divisions below
                            // never divide by zero. Where the texture is smaller than the screen,
                            // a point outside it is moved to the texture's nearest edge.
                            for (int x = 0; x < 3; x++) {
                                for (int y = 0; y < 3; y++) {
                                    if (x == 0 || y == 0 || x == 2 || y == 2) {
                                        // Points are mapped into the bitmap the way the view was
                                        // drawn; e.g. x=0 gives column -adjustedOffsetX, so -28 is
                                        // clamped to 0 when the texture is narrower.
                                        int px = bitmap.getPixel(Math.min(Math.max(-adjustedOffsetX+(width-1)*x/2, 0), bitmap.getWidth()-1),
                                                Math.min(Math.max(adjustedOffsetY+(height-1)*y/2, 0), bitmap.getHeight()-1));
                                        // Alpha sits in bits 24-31, red in 16-23, green in 8-15
                                        // and blue in 0-7 of the packed int.
                                        r += (px >> 16 & 0xFF);
                                        g += (px >> 8 & 0xFF);
                                        b += (px & 0xFF);
                                        a += (px >> 24 & 0xFF);
                                        c++;
                                    }
                                }
                            }
                            // Integer division truncates; e.g. a red sum of 2000 over 8 points
                            // gives 250.
                            r /= c;
                            g /= c;
                            b /= c;
                            a /= c;
                            int borderColour = Color.argb(a, r, g, b);
                            //if the border needs to be added.
                            if (borderColour != backgroundColour) {
                                // The view's own background takes the border colour too, so it
                                // matches the filled margins.
                                webView.setBackgroundColor(borderColour);
                                Canvas cb = new Canvas(bitmap);
                                Paint paint = new Paint();
                                paint.setColor(borderColour);
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();

                                // Only one axis is filled. E.g. with a bitmap width of 1200 and a
                                // view width of 1080, the side bars cover columns 0-60 and
                                // 1140-1200.
                                if (bitmapWidth > width) {
                                    //borders on the left and right
                                    cb.drawRect(0, 0, (bitmapWidth - width) / 2, bitmapHeight, paint);
                                    cb.drawRect((width + bitmapWidth) / 2, 0, bitmapWidth, bitmapHeight, paint);
                                } else {
                                    //borders on the top and bottom
                                    cb.drawRect(0, 0, bitmapWidth, (bitmapHeight - height) / 2, paint);
                                    cb.drawRect(0, (height + bitmapHeight) / 2, bitmapWidth, bitmapHeight, paint);
                                }
                            }
                        }
                    }
                    // Frames are handed to copybitmap only after content is detected, so the
                    // texture keeps its old contents while a page is still blank.
                    if (contentHasLoaded)
                        freshBitmap = true;
                    locked = false;
                }
            }
        });
        // Read before the posted runnable runs, so it reports the result of earlier calls, not
        // this one.
        return contentHasLoaded;
    }

    public byte[] GetData()
    {
        // ARGB_8888 takes four bytes per pixel, e.g. 8388608 bytes for 1024x2048; rows come in the
        // flipped order CopyWebpage drew.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }

    public void touch(final float xPos,final float yPos)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long downTime = SystemClock.uptimeMillis();
                // Both events carry the same two times, so the tap is a down and an up at one
                // point.
                long eventTime = SystemClock.uptimeMillis() + 100;

                // xPos and yPos are fractions of the view size; e.g. 0.5 and 0.25 on a 1080x1920
                // view give (540, 480) in view coordinates.
                float x = webView.getWidth() * xPos;
                float y = webView.getHeight() * yPos;
                // no modifier keys pressed
                int metaState = 0;
                MotionEvent motionEvent = MotionEvent.obtain(downTime,eventTime,MotionEvent.ACTION_DOWN,x,y,metaState);
                webView.onTouchEvent(motionEvent);
                motionEvent = MotionEvent.obtain(downTime,eventTime,MotionEvent.ACTION_UP,x,y,metaState);
                webView.onTouchEvent(motionEvent);

            }
        });
    }

    public void destroy()
    {
        // Set first and never cleared, so any later draw, upload or hash skips its work.
        locked=true;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // Taken so teardown does not interleave with synchronized bitmap or view
                    // access.
                    synchronized (ZenmetraWebTexture.this)
                    {webView.destroy();
                    webView = null;}
                }
                if (bitmap != null) {
                    synchronized (ZenmetraWebTexture.this)
                    {bitmap.recycle();
                    bitmap = null;}
                }
            }
        });
    }

    public void calculateHash(String managername)
    {
        // Kept as the target object for the HashCalculated message.
        ZenmetraManagerName=managername;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hashes only while a frame awaits upload and leaves freshBitmap set, so
                    // copybitmap still gets that frame.
                    if (!locked && freshBitmap && contentHasLoaded) {
                        locked = true;
                        Bitmap hashbmp = null;
                        synchronized (ZenmetraWebTexture.this) {
                            if(webView!=null)
                                hashbmp = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                        }
                        if(hashbmp!=null) {
                            String Hash="";
                            try {
                                Canvas cb = new Canvas(hashbmp);
                                // Drawn unflipped at view size with the raw offsets, so the hash
                                // does not depend on texture size.
                                cb.translate(offsetX, offsetY);
                                synchronized (ZenmetraWebTexture.this) {
                                    webView.draw(cb);
                                }
                                ByteBuffer byteBuffer = ByteBuffer.allocate(hashbmp.getByteCount());
                                hashbmp.copyPixelsToBuffer(byteBuffer);

                                byte[] pix = byteBuffer.array();

                                // Hash calculation only works if the native library was loaded successfully
                                byte[] Hashbuffer= new byte[8];
                                // GetHash gets the pixel bytes, width and height, and Hashbuffer
                                // is read back as the 8-byte result, which Base64 without wrapping
                                // turns into 12 characters.
                                Method getHash = ZenmetraHashCalculator.class.getMethod("GetHash", byte[].class, int.class, int.class, byte[].class);
                                Object[] params = {pix, hashbmp.getWidth(), hashbmp.getHeight(), Hashbuffer};
                                getHash.invoke(new ZenmetraHashCalculator(), params);
                                hashbmp.recycle();
                                Hash = Base64.encodeToString(Hashbuffer, Base64.NO_WRAP);
                            }
                            catch (InvocationTargetException e)
                            {
                                // invoke wraps anything GetHash throws in
                                // InvocationTargetException, so every error from inside the
                                // calculator lands here.
                                LogError("Error calculating hash : library appears unloaded");
                            }
                            catch(Exception e) {
                                LogError("Error calculating hash :" + e.toString());
                            }
                            // Also sent after a failure, with an empty hash after the comma.
                            UnityPlayer.UnitySendMessage(ZenmetraManagerName, "HashCalculated", Guid + "," + Hash);
                        }
                        // Only this path clears locked after a hash attempt.
                        locked=false;
                    }
                } catch(Exception e)
                {
                    LogError("Error calculating perceptual hash :"+e.getMessage());
                }
            }
        });
    }

    public void LogError(String error)
    {
        // Each error gets a ^ prefix, so errors a and b read back as "^a^b".
        synchronized (this){javaErrors.append("^").append(error);}
        Log.i("Unity","added an error "+javaErrors.length());
    }
    public String ReadErrors()
    {
        synchronized (this){
        String ret=new String(javaErrors);
        // Cleared under the same lock as the appends, so each error is returned once.
        javaErrors.setLength(0);
        return ret;}
    }
}
