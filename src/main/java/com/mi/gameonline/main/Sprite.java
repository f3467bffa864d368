/*
 * Sprite cut from a sheet of equal cells, numbered left to right and then top to bottom. paint
 * draws only the current cell by clipping to one cell and shifting the whole sheet under the clip.
 * setFrame stores the index and marks it changed, and the cell offsets are worked out on the next
 * paint. A sheet with a single cell is drawn whole, with no clipping.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
   private int frame;
   private int frameWidth;
   private int frameHeight;
   private Image image;
   private int frameCount;
   /**
    * Cells per row, used to turn a frame index into a row and column.
    */
   private int columnCount;
   private int x;
   private int y;
   /**
    * Set by setFrame so paint recomputes the offsets once, not on every draw.
    */
   private boolean frameChanged;
   private boolean visible = true;
   private int offsetX = 0;
   private int offsetY = 0;

   public Sprite(Image source, int width, int height) {
      this.frameWidth = width;
      this.frameHeight = height;
      if(source == null) {
         throw new NullPointerException("Sprite - image is null");
      } else {
         if(width <= 0) {
            throw new IllegalArgumentException();
         } else if(height <= 0) {
            throw new IllegalArgumentException();
         } else if(source.getWidth() % width != 0) {
            throw new IllegalArgumentException();
         } else if(source.getHeight() % height != 0) {
            throw new IllegalArgumentException();
         } else {
            int cellHeight = height;
            int cellWidth = width;
            Image sheet = source;
            Sprite sprite = this;
            if(sheet == null) {
               throw new NullPointerException("image is null");
            } else {
               sprite.image = sheet;
               sprite.frameWidth = cellWidth;
               sprite.frameHeight = cellHeight;
               // E.g. a 96x64 sheet with 32x32 cells gives 3 columns and 2 rows, so 6 frames.
               sprite.frameCount = sprite.image.getWidth() / cellWidth * (sprite.image.getHeight() / cellHeight);
               sprite.columnCount = sprite.image.getWidth() / sprite.frameWidth;
               sprite.image.getHeight();
               sprite.frame = 0;
               sprite.offsetY = 0;
               sprite.offsetX = 0;
               sprite.frameChanged = false;
            }
         }
      }
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void paint(Graphics g) {
      if(this.frameWidth != 0 && this.frameHeight != 0 && this.visible) {
         if(this.frameCount > 1) {
            if(this.frameChanged) {
               Sprite sprite = this;
               int current = this.frame;
               // With 3 columns of 32x32 cells, frame 4 is column 1, row 1, so both offsets are
               // 32.
               sprite.offsetX = current % sprite.columnCount * sprite.frameWidth;
               sprite.offsetY = current / sprite.columnCount * sprite.frameHeight;
               sprite.frameChanged = false;
            }

            // The caller's clip is saved so it can be restored after drawing.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            g.setClip(this.x, this.y, this.frameWidth, this.frameHeight);
            // Anchor 20 is TOP|LEFT; drawing the sheet shifted back by the offsets puts the chosen
            // cell in the clip.
            g.drawImage(this.image, this.x - this.offsetX, this.y - this.offsetY, 20);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
         } else {
            g.drawImage(this.image, this.x, this.y, 20);
         }

      }
   }

   public final void setFrame(int frame) {
      // Indexes above 14 are shifted down by 14, so 17 selects frame 3.
      if(frame > 14) {
         this.frame = frame - 14;
      } else {
         this.frame = frame;
      }

      this.frameChanged = true;
   }
}
