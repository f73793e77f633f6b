/*
 * A horizontal strip of 60×60 menu cells above the HUD bar, with select and close soft keys.
 * setItems lays out the strip and activates it. On each tick, update() reads keys and taps, moves
 * the selection, centres it through scrollX and runs the chosen MenuItem. paint() draws the cells
 * from the same layout. onEvent(1000, channel) removes a chat channel and rebuilds the cells as
 * one per remaining channel plus two fixed ones. Several scroll values are static and are
 * therefore shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemMenuScreen implements MenuListener {
   public boolean active;
   public ItemList items;
   public int selectedIndex;
   public int baseX;
   public int cellWidth;
   public int itemY;
   public int endY;
   public int cellHeight;
   public static int scrollX;
   public static int scrollDistance;
   public static int maxScroll;
   public static int velocity;
   public MenuItem selectButton = new MenuItem(ClientStrings.selectLabel, 0);
   /**
    * There is no close button in compact mode, so update then closes the menu only through the
    * right soft key.
    */
   public MenuItem closeButton = SeldaTor.GameCanvas.compact ? null : new MenuItem(ClientStrings.closeLabel, SeldaTor.GameCanvas.width - 71, SeldaTor.GameCanvas.height - GameScreen.buttonHeight + 1);
   public MenuItem wildcardButton = null;
   public static Image normalButtonImage = SeldaTor.GameCanvas.loadImage("/hd/btnlBig0.png");
   public static Image pressedButtonImage = SeldaTor.GameCanvas.loadImage("/hd/btnlBig1.png");
   public boolean touched;
   public int scrollLimit;
   public int dragStartX;
   public int dragStartY;
   public int[] histX = new int[3];
   public boolean dragging;
   public boolean pressed;
   public int currentX;
   public int lastX;
   public int settled;
   public int maxScrollDistance;

   public final void setItems(ItemList items) {
      this.touched = false;
      ChatBubble.current = null;
      HelpText.hide();
      // An empty list changes nothing except clearing the bubble and the help text: items, active
      // and the selection keep their old values.
      if(items.size() != 0) {
         this.items = items;
         this.cellWidth = 60;
         this.cellHeight = 60;

         MenuItem menuItem;
         for(int i = 0; i < items.size(); ++i) {
            menuItem = (MenuItem)items.elementAt(i);
            // Labels wider than a cell minus 8 pixels of padding are wrapped into lines.
            if(FontHolder.font.stringWidth(menuItem.text) > this.cellWidth - 8) {
               menuItem.lines = FontHolder.font.wrap(menuItem.text, this.cellWidth - 8);
            }
         }

         // Centres the row. A screen width of 240 with 3 items gives (240-180)/2 = 30; with 5
         // items the result, -30, is pinned to 1.
         this.baseX = (SeldaTor.GameCanvas.width - items.size() * this.cellWidth) / 2;
         if(this.baseX <= 0) {
            this.baseX = 1;
         }

         // Sits one pixel above the HUD bar.
         this.itemY = SeldaTor.GameCanvas.height - this.cellHeight - (Hud.barHeight + 1);
         if(SeldaTor.GameCanvas.compact) {
            this.itemY -= 3;
         }

         this.endY = this.itemY;
         this.active = true;
         this.selectedIndex = 0;
         // The scroll range is how far the row overflows the screen: 5 items on 240 pixels give
         // 60, and a row that fits gives 0.
         maxScroll = this.items.size() * this.cellWidth - SeldaTor.GameCanvas.width;
         if(maxScroll < 0) {
            maxScroll = 0;
         }

         scrollX = 0;
         scrollDistance = 0;
         velocity = 50;
         // The row width less one, capped at two pixels less than the screen width.
         this.scrollLimit = items.size() * this.cellWidth - 1;
         if(this.scrollLimit > SeldaTor.GameCanvas.width - 2) {
            this.scrollLimit = SeldaTor.GameCanvas.width - 2;
         }

         // Compact mode starts with nothing selected, so the run keys do nothing until 4 or 6 is
         // pressed. From -1, key 6 picks 0 and key 4 picks the last cell.
         if(SeldaTor.GameCanvas.compact) {
            this.selectedIndex = -1;
         }
      }

   }

   /**
    * Keys 4/6 move the selection, 5 or the left soft key runs it, the right soft key closes the
    * menu. A tap on a cell selects it, and a tap that did not drag also runs it.
    */
   public final void update() {
      int count = this.items.size();
      if(SeldaTor.GameCanvas.keys[4]) {
         this.selectedIndex = this.selectedIndex <= 0 ? count - 1 : this.selectedIndex - 1;
      }
      if(SeldaTor.GameCanvas.keys[6]) {
         this.selectedIndex = this.selectedIndex >= count - 1 ? 0 : this.selectedIndex + 1;
      }
      boolean run = (SeldaTor.GameCanvas.keys[5] || SeldaTor.GameCanvas.keys[12]) && this.selectedIndex >= 0;
      if(SeldaTor.GameCanvas.keys[13] || this.closeButton != null && SeldaTor.GameCanvas.pointerPressed && SeldaTor.GameCanvas.pointerInside(this.closeButton.x, this.closeButton.y, this.closeButton.width, this.closeButton.height)) {
         this.active = false;
      } else if(SeldaTor.GameCanvas.pointerPressed && SeldaTor.GameCanvas.pointerInside(0, this.itemY, SeldaTor.GameCanvas.width, this.cellHeight)) {
         // The tap's x position becomes a cell index: pointerX 100, scrollX 0 and baseX 30 give
         // 70/60 = 1. Division truncates toward zero, so a tap up to 59 pixels left of the first
         // cell still gives 0.
         int index = (SeldaTor.GameCanvas.pointerX + scrollX - this.baseX) / this.cellWidth;
         if(index >= 0 && index < count) {
            this.selectedIndex = index;
            run = SeldaTor.GameCanvas.pointerHeld;
         }
      }
      // Same centring as onEvent, so the selection stays in view.
      scrollX = this.selectedIndex * this.cellWidth + this.cellWidth - SeldaTor.GameCanvas.width / 2;
      if(scrollX > maxScroll) {
         scrollX = maxScroll;
      }
      if(scrollX < 0) {
         scrollX = 0;
      }
      // Input is cleared after reading so that the same press is not handled again on the next
      // tick.
      SeldaTor.GameCanvas.clearInput();
      if(run && this.active) {
         // Closed first, so an item that opens another menu keeps it open.
         this.active = false;
         ((MenuItem)this.items.elementAt(this.selectedIndex)).perform();
      }
   }

   public final void paint(Graphics2 g) {
      g.setClip(0, 0, SeldaTor.GameCanvas.width, SeldaTor.GameCanvas.height);
      for(int i = 0; i < this.items.size(); ++i) {
         MenuItem menuItem = (MenuItem)this.items.elementAt(i);
         // Cells are placed from baseX and shifted left by scrollX; this is the same formula that
         // update() inverts for taps.
         int x = this.baseX + i * this.cellWidth - scrollX;
         if(i == this.selectedIndex) {
            Hud.fillHighlightRect(x, this.itemY, this.cellWidth - 1, this.cellHeight, g);
         } else {
            Hud.fillShadowRect(x, this.itemY, this.cellWidth - 1, this.cellHeight, g);
         }
         Image image = i == this.selectedIndex ? pressedButtonImage : normalButtonImage;
         if(image != null) {
            g.drawImage(image, x, this.itemY, 0);
         }
         String[] lines = menuItem.lines != null ? menuItem.lines : new String[]{menuItem.text};
         // The text block is centred vertically: two lines of height 12 start 18 pixels below
         // itemY.
         int textY = this.itemY + (this.cellHeight - lines.length * FontHolder.font.lineHeight) / 2;
         for(int k = 0; k < lines.length; ++k) {
            FontHolder.font.drawString(g, lines[k], x + this.cellWidth / 2, textY + k * FontHolder.font.lineHeight, 2);
         }
      }
      // The menu's own soft-key bar, over the keys an open chat input draws there.
      g.setColor(0);
      // The height given is the full screen height, and the clip set at the top trims it to the
      // screen.
      g.fillRect(0, this.itemY + this.cellHeight, SeldaTor.GameCanvas.width, SeldaTor.GameCanvas.height);
      Hud.drawItemSlots(g, this.selectButton, null, this.closeButton);
   }

   public final void onEvent(int eventType, Object data) {
      // Event type 1000 is handled as a channel being closed, and data must be that ChannelEntry.
      // Other event types are ignored.
      if(eventType == 1000) {
         ChannelEntry entry = (ChannelEntry)data;
         // Clears the same list object given to setItems, so anything else holding that list sees
         // the rebuilt contents.
         this.items.removeAllElements();
         ChannelMenu.getInstance().unhideName(entry.name);
         ChannelMenu.getInstance().channels.removeElement(entry);

         int i;
         MenuItem menuItem;
         for(i = 0; i < ChannelMenu.getInstance().channels.size(); ++i) {
            ChannelEntry channelEntry = (ChannelEntry)ChannelMenu.getInstance().channels.elementAt(i);
            // Each channel cell carries code 12001 and the channel's new position in the list
            // after the removal.
            this.items.addElement(new MenuItem(channelEntry.name, null, 12001, new Integer(i)));
         }

         this.items.addElement(new MenuItem(ClientStrings.blockMessageLabel, null, 12006, null));
         this.items.addElement(new MenuItem(ClientStrings.bugReportLabel, null, 12008, null));

         for(i = 0; i < this.items.size(); ++i) {
            menuItem = (MenuItem)this.items.elementAt(i);
            if(FontHolder.font.stringWidth(menuItem.text) > this.cellWidth - 8) {
               menuItem.lines = FontHolder.font.wrap(menuItem.text, this.cellWidth - 8);
            }
         }

         // maxScroll is not floored here, but scrollX is still clamped to 0 below.
         maxScroll = this.items.size() * this.cellWidth - SeldaTor.GameCanvas.width;
         scrollX = this.selectedIndex * this.cellWidth + this.cellWidth - SeldaTor.GameCanvas.width / 2;
         if(scrollX > maxScroll) {
            scrollX = maxScroll;
         }

         if(scrollX < 0) {
            scrollX = 0;
         }

         // scrollDistance follows scrollX only when the selection is on the first or last cell.
         if(this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
            scrollDistance = scrollX;
         }
      }

   }
}
