/*
 * A chat channel made of a name, a type code and a list of display lines. addText word-wraps text
 * into lines and keeps the list at 50 lines or fewer.
 */
package unnamed;

public final class ChannelEntry {
   public ItemList messages;
   public String name;
   public int type;

   public ChannelEntry(String name, int type) {
      this.messages = new ItemList();
      this.name = name;
      this.type = type;
   }

   public ChannelEntry() {
      this.messages = new ItemList();
   }

   /**
    * Lines are dropped from index 1, not 0, so the first line stays while later ones scroll off.
    * For example, 53 lines lose three.
    */
   final void trim() {
      while(true) {
         if(this.messages.size() > 50) {
            this.messages.removeElementAt(1);
            continue;
         }

         return;
      }
   }

   /**
    * The at-bottom check must be taken before appending, because appending changes size().
    */
   public final void addText(String message) {
      boolean wasNewMessage =
         GameState.autoScroll &&
         ChannelMenu.instance != null &&
         ChannelMenu.instance.getCurrent() == this &&
         GameState.lastMessageIndex == this.messages.size() - 1;

      ItemList addedLines = FontHolder.wrapper.splitLines(message, 160);
      for(int i = 0; i < addedLines.size(); ++i) {
         this.messages.addElement(addedLines.elementAt(i));
      }

      if(wasNewMessage) {
         GameState.getChatView().scrollToBottom();
      }

      this.trim();
   }
}
