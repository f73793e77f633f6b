/*
 * Static drawing helpers for the screen overlay: soft-key labels in the bottom button slots, the
 * status bar, panels tiled from GameState.spriteSheet, radio buttons and bordered windows. Most
 * layout branches on SeldaTor.GameCanvas.instance.wide. In wide mode the slots get background
 * images and windows get corner ornaments; otherwise plain text and filled bars are used. Colours
 * live in mutable static fields, and every method changes the Graphics2 colour without restoring
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Hud {
  /**
   * Colours are 0xRRGGBB ints passed straight to setColor. shadowColor also fills window
   * backgrounds, so changing it recolours every window and shadow rect.
   */
  public static int shadowColor = 6562304;
  public static int highlightColor = 9581056;
  public static int panelColor = 3937280;
  public static int textColor = 15224576;
  public static int whiteColor = 16777215;
  /**
   * Status bar height in pixels; drawStatusBar actually fills barHeight + 1 rows.
   */
  public static int barHeight = 24;

  public Hud() {
    int[] palette = { 15970400, -844109861, 2250052, 16374659, 15906669, 12931125, 3108954 };
  }

  /**
   * Draws up to three soft-key labels; a null slot is skipped. Text rows sit at screenBottom -
   * buttonHeight + 4 + offsetY.
   */
  public static void drawItemSlots(Graphics2 graphics, MenuItem left, MenuItem center, MenuItem right) {
    // Wide screens use the compact font and push text 3 px down instead of 1.
    FontHolder font = SeldaTor.GameCanvas.instance.wide?FontHolder.compactFont:FontHolder.font;
    int offsetY = SeldaTor.GameCanvas.instance.wide?3:1;
    if(!SeldaTor.GameCanvas.instance.wide) {
      if(left != null) {
        // Narrow layout: left text at x 5, centre text at rightX, right text ending near
        // screenWidth - 5.
        font.drawString(graphics, left.text, 5, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight + 4) + offsetY, 0);
      }
      if(center != null) {
        font.drawString(graphics, center.text, SeldaTor.GameCanvas.instance.rightX, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight + 4) + offsetY, 2);
      }
      if(right != null) {
        // A right slot with an image shows the image instead of its text, vertically centred 11 px
        // above the screen bottom.
        if(right.image != null) {
          graphics.drawImage(right.image, SeldaTor.GameCanvas.instance.screenWidth - 5, SeldaTor.GameCanvas.instance.screenBottom - 11, Graphics.RIGHT | Graphics.VCENTER);
        } else {
          font.drawString(graphics, right.text, SeldaTor.GameCanvas.instance.screenWidth - 5, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight + 4) + offsetY, 1);
        }
      }
    } else {
      // In wide mode a slot whose text measures zero width draws nothing, not even its background.
      if(left != null && font.width(left.text) > 0) {
        // A slot with positive x and y draws itself; otherwise a background is drawn, active
        // or idle by GameScreen.activeButton.
        if(left.x > 0 && left.y > 0) {
          left.paint(graphics);
        } else {
          if(GameScreen.activeButton == 0) {
            // Slot backgrounds start at x 1, rightX - 35 and screenWidth - 71. Each label is
            // placed roughly 35 px right of its background's left edge (35, rightX, screenWidth -
            // 35). GameScreen.activeButton 0, 1 or 2 picks which slot gets the active image.
            graphics.drawImage(GameState.slotActive, 1, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight) + 1, 0);
          } else {
            graphics.drawImage(GameState.slotIdle, 1, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight) + 1, 0);
          }
          font.drawString(graphics, left.text, 35, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight + 4) + offsetY, 2);
        }
      }
      if(center != null && font.width(center.text) > 0) {
        if(center.x > 0 && center.y > 0) {
          center.paint(graphics);
        } else {
          if(GameScreen.activeButton == 1) {
            graphics.drawImage(GameState.slotActive, SeldaTor.GameCanvas.instance.rightX - 35, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight) + 1, 0);
          } else {
            graphics.drawImage(GameState.slotIdle, SeldaTor.GameCanvas.instance.rightX - 35, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight) + 1, 0);
          }
          font.drawString(graphics, center.text, SeldaTor.GameCanvas.instance.rightX, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight + 4) + offsetY, 2);
        }
      }
      if(right != null && font.width(right.text) > 0) {
        if(right.x > 0 && right.y > 0) {
          right.paint(graphics);
        } else {
          if(GameScreen.activeButton == 2) {
            graphics.drawImage(GameState.slotActive, SeldaTor.GameCanvas.instance.screenWidth - 71, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight) + 1, 0);
          } else {
            graphics.drawImage(GameState.slotIdle, SeldaTor.GameCanvas.instance.screenWidth - 71, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight) + 1, 0);
          }
          font.drawString(graphics, right.text, SeldaTor.GameCanvas.instance.screenWidth - 35, (SeldaTor.GameCanvas.instance.screenBottom - GameScreen.buttonHeight + 4) + offsetY, 2);
        }
      }
    }
  }

  /**
   * Draws only on narrow screens; wide layouts rely on the slot images instead.
   */
  public static void drawStatusBar(Graphics2 graphics) {
    if(!SeldaTor.GameCanvas.instance.wide) {
      graphics.setColor(0);
      graphics.fillRect(0, SeldaTor.GameCanvas.instance.screenBottom - barHeight, SeldaTor.GameCanvas.instance.screenWidth, barHeight + 1);
      graphics.setColor(8947848);
      // A grey one-pixel line on the second row of the black bar (screenBottom - 23 when barHeight
      // is 24).
      graphics.fillRect(0, SeldaTor.GameCanvas.instance.screenBottom - (barHeight - 1), SeldaTor.GameCanvas.instance.screenWidth, 1);
    }
  }

  /**
   * Builds a panel from 29x27 tiles in the sprite sheet. The sheet column at y 0/27/54 is used
   * when idle and 81/108/135 when highlighted, for the left piece, middle piece and right piece.
   * The middle piece is also drawn just before the right end so that any width is covered. For
   * width 120, two middle tiles fill x+29 and x+58, the extra one lands at x+62, and the right end
   * at x+91.
   */
  public static void drawTextPanel(Graphics2 graphics, boolean highlighted, int x, int y, int width, int height, int textX, int textY, String text) {
    graphics.setColor(0);
    int i;
    if(highlighted) {
      graphics.drawRegion(GameState.spriteSheet, 0, 81, 29, 27, 0, x, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 135, 29, 27, 0, (x + width) - 29, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 108, 29, 27, 0, (x + width) - 58, y, 0);
      for(i = 0; i < ((width - 58) / 29); i++) {
        graphics.drawRegion(GameState.spriteSheet, 0, 108, 29, 27, 0, x + 29 + (i * 29), y, 0);
      }
    } else {
      graphics.drawRegion(GameState.spriteSheet, 0, 0, 29, 27, 0, x, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 54, 29, 27, 0, (x + width) - 29, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 27, 29, 27, 0, (x + width) - 58, y, 0);
      for(i = 0; i < ((width - 58) / 29); i++) {
        graphics.drawRegion(GameState.spriteSheet, 0, 27, 29, 27, 0, x + 29 + (i * 29), y, 0);
      }
    }
    // The clip is left set to the panel interior when this returns, so the caller must reset it
    // before drawing outside the panel.
    graphics.setClip(x + 3, y + 1, width - 4, height - 4);
    FontHolder.font.drawString(graphics, text, textX, textY, 0);
  }

  /**
   * Same tiling as drawTextPanel, but with no height argument and no clip, so long text can run
   * past the panel.
   */
  public static void drawCompactTextPanel(Graphics2 graphics, boolean highlighted, int x, int y, int width, int textX, int textY, String text) {
    graphics.setColor(0);
    int i;
    if(highlighted) {
      graphics.drawRegion(GameState.spriteSheet, 0, 81, 29, 27, 0, x, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 135, 29, 27, 0, (x + width) - 29, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 108, 29, 27, 0, (x + width) - 58, y, 0);
      for(i = 0; i < ((width - 58) / 29); i++) {
        graphics.drawRegion(GameState.spriteSheet, 0, 108, 29, 27, 0, x + 29 + (i * 29), y, 0);
      }
    } else {
      graphics.drawRegion(GameState.spriteSheet, 0, 0, 29, 27, 0, x, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 54, 29, 27, 0, (x + width) - 29, y, 0);
      graphics.drawRegion(GameState.spriteSheet, 0, 27, 29, 27, 0, (x + width) - 58, y, 0);
      for(i = 0; i < ((width - 58) / 29); i++) {
        graphics.drawRegion(GameState.spriteSheet, 0, 27, 29, 27, 0, x + 29 + (i * 29), y, 0);
      }
    }
    FontHolder.font.drawString(graphics, text, textX, textY, 0);
  }

  /**
   * A 10x10 white box; focus adds a 2-px coloured border (a 14x14 fill behind it), and checked
   * adds a 6x6 coloured square centred inside.
   */
  public static void drawRadioButton(Graphics2 graphics, int x, int y, boolean checked, boolean focused) {
    if(focused) {
      graphics.setColor(9650442);
      graphics.fillRect(x - 2, y - 2, 14, 14);
    }
    graphics.setColor(whiteColor);
    graphics.fillRect(x, y, 10, 10);
    if(checked) {
      graphics.setColor(9650442);
      graphics.fillRect(x + 2, y + 2, 6, 6);
    }
  }

  /**
   * Draws the window, then stacks items one font height apart, each drawn at the window's
   * horizontal centre.
   */
  public static void drawListWindow(Graphics2 graphics, int x, int y, int width, int height, String[] items) {
    drawWindowFrame(x, y, width, height, graphics);
    // Starting one line above y + 20 puts the first item's bottom about 20 px below the window
    // top.
    int textY = (y + 20) - FontHolder.font.height;
    for(int i = 0; i < items.length; i++) {
      FontHolder.font.drawString(graphics, items[i], x + width / 2, textY, 2);
      textY += FontHolder.font.height;
    }
  }

  /**
   * Fills the area with shadowColor, then draws three nested outlines: black, light and dark.
   */
  public static void drawWindowFrame(int x, int y, int width, int height, Graphics2 graphics) {
    graphics.setColor(shadowColor);
    graphics.fillRect(x, y, width, height);
    graphics.setColor(0);
    // drawRect spans width + 1 pixels, so the black outline covers x-2 to x+width+1, the light one
    // x-1 to x+width, and the dark one x to x+width-1.
    graphics.drawRect(x - 2, y - 2, width + 3, height + 3);
    graphics.setColor(13948116);
    graphics.drawRect(x - 1, y - 1, width + 1, height + 1);
    graphics.setColor(5720393);
    graphics.drawRect(x, y, width - 1, height - 1);
    // Wide mode adds borderImages[0] at all four corners. The top-left copy is drawn as is, and
    // the other three use transforms 2, 1 and 3 with matching anchors, 4 px outside horizontally
    // and 3 px vertically.
    if(SeldaTor.GameCanvas.instance.wide) {
      graphics.drawImage(SeldaTor.GameCanvas.instance.borderImages[0], x - 4, y - 3, Graphics.TOP | Graphics.LEFT);
      graphics.drawRegion(SeldaTor.GameCanvas.instance.borderImages[0], 0, 0, SeldaTor.GameCanvas.instance.frameWidth, SeldaTor.GameCanvas.instance.frameHeight, 2, (x + width) + 4, y - 3, Graphics.TOP | Graphics.RIGHT);
      graphics.drawRegion(SeldaTor.GameCanvas.instance.borderImages[0], 0, 0, SeldaTor.GameCanvas.instance.frameWidth, SeldaTor.GameCanvas.instance.frameHeight, 1, x - 4, (y + height) + 3, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawRegion(SeldaTor.GameCanvas.instance.borderImages[0], 0, 0, SeldaTor.GameCanvas.instance.frameWidth, SeldaTor.GameCanvas.instance.frameHeight, 3, (x + width) + 4, (y + height) + 3, Graphics.BOTTOM | Graphics.RIGHT);
      // borderImages[1] is centred on the top edge, 4 px above y.
      graphics.drawImage(SeldaTor.GameCanvas.instance.borderImages[1], x + width / 2, y - 4, Graphics.HCENTER | Graphics.VCENTER);
    }
  }

  /**
   * Same outlines and wide-mode corners as drawWindowFrame, but without the background fill, so
   * the content underneath stays visible.
   */
  public static void drawBorderedFrame(int x, int y, int width, int height, Graphics2 graphics) {
    graphics.setColor(0);
    graphics.drawRect(x - 2, y - 2, width + 3, height + 3);
    graphics.setColor(13948116);
    graphics.drawRect(x - 1, y - 1, width + 1, height + 1);
    graphics.setColor(5720393);
    graphics.drawRect(x, y, width - 1, height - 1);
    if(SeldaTor.GameCanvas.instance.wide) {
      graphics.drawImage(SeldaTor.GameCanvas.instance.borderImages[0], x - 4, y - 3, Graphics.TOP | Graphics.LEFT);
      graphics.drawRegion(SeldaTor.GameCanvas.instance.borderImages[0], 0, 0, SeldaTor.GameCanvas.instance.frameWidth, SeldaTor.GameCanvas.instance.frameHeight, 2, (x + width) + 4, y - 3, Graphics.TOP | Graphics.RIGHT);
      graphics.drawRegion(SeldaTor.GameCanvas.instance.borderImages[0], 0, 0, SeldaTor.GameCanvas.instance.frameWidth, SeldaTor.GameCanvas.instance.frameHeight, 1, x - 4, (y + height) + 3, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawRegion(SeldaTor.GameCanvas.instance.borderImages[0], 0, 0, SeldaTor.GameCanvas.instance.frameWidth, SeldaTor.GameCanvas.instance.frameHeight, 3, (x + width) + 4, (y + height) + 3, Graphics.BOTTOM | Graphics.RIGHT);
      graphics.drawImage(SeldaTor.GameCanvas.instance.borderImages[1], x + width / 2, y - 4, Graphics.HCENTER | Graphics.VCENTER);
    }
  }

  /**
   * Both fill helpers leave the graphics colour set to the field they used.
   */
  public static void fillShadowRect(int x, int y, int width, int height, Graphics2 graphics) {
    graphics.setColor(shadowColor);
    graphics.fillRect(x, y, width, height);
  }

  public static void fillHighlightRect(int x, int y, int width, int height, Graphics2 graphics) {
    graphics.setColor(highlightColor);
    graphics.fillRect(x, y, width, height);
  }
}
