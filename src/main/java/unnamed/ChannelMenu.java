/*
 * Holds the chat channels, the index of the one on screen and a list of hidden names, as a lazily
 * created singleton. The constructor builds four fixed channels and seeds them with intro lines.
 * addMessage sends a message to a channel by name, creating a new type-2 channel when no name
 * matches. It scrolls to the bottom only if the reader was already there. Channel lines carry
 * two-character prefixes such as "c3" and "c0" ahead of their text.
 */
package unnamed;

public final class ChannelMenu {
   public ItemList channels;
   static ChannelMenu instance;
   public int index = 0;
   public static boolean autoSwitch;
   public static boolean autoReply;
   public static boolean compact;
   public static boolean locked;
   public ItemList hiddenNames;

   /**
    * next and previous wrap around: with four channels, next from 3 goes to 0 and previous from 0
    * goes to 3.
    */
   public final void next() {
      ++this.index;
      if(this.index > this.channels.size() - 1) {
         this.index = 0;
      }

   }

   public final void previous() {
      --this.index;
      if(this.index < 0) {
         this.index = this.channels.size() - 1;
      }

   }

   /**
    * setIndex and select do no range check, and select gives -1 for a channel that is not listed.
    * Callers must pass a listed channel, because getCurrent reads channels.elementAt(index).
    */
   public final void setIndex(int index) {
      this.index = index;
   }

   public final void select(ChannelEntry channel) {
      this.index = this.channels.indexOf(channel);
   }

   public final void selectLast() {
      this.index = this.channels.size() - 1;
   }

   public static ChannelMenu getInstance() {
      return instance == null?(instance = new ChannelMenu()):instance;
   }

   /**
    * The fixed channels get types 0, 1, 3 and 4. Type 2 is used by createChannel.
    */
   public ChannelMenu() {
      this.channels = new ItemList();
      this.hiddenNames = new ItemList();
      this.channels.addElement(new ChannelEntry(ClientStrings.publicChatInfo[0], 0));
      this.channels.addElement(new ChannelEntry(ClientStrings.partyChatInfo[0], 1));
      this.channels.addElement(new ChannelEntry(ClientStrings.globalChatInfo[0], 3));
      this.channels.addElement(new ChannelEntry(ClientStrings.clanChatInfo[0], 4));
      // Intro lines are looked up by name right after the channels are added, so each lookup must
      // match a name given to a ChannelEntry above.
      ChannelEntry globalChannel;
      (globalChannel = this.findChannel(ClientStrings.globalChatInfo[0])).addText(new StringBuffer("c8").append(ClientStrings.globalChatInfo[1]).toString());
      globalChannel.addText(new StringBuffer("c8").append(ClientStrings.globalChatInfo[2]).toString());
      globalChannel.addText(new StringBuffer("c8").append(ClientStrings.globalChatInfo[3]).toString());
      this.findChannel(ClientStrings.partyChatInfo[0]).addText(new StringBuffer("c8").append(ClientStrings.partyChatInfo[1]).toString());
      this.findChannel(ClientStrings.clanChatInfo[0]).addText(new StringBuffer("c8").append(ClientStrings.clanChatInfo[1]).toString());
      this.findChannel(ClientStrings.publicChatInfo[0]).addText(new StringBuffer("c8").append(ClientStrings.publicChatInfo[1]).toString());
   }

   /**
    * Returns the first channel whose name exactly equals the argument, or null if none does.
    */
   public final ChannelEntry findChannel(String name) {
      for(int i = 0; i < this.channels.size(); ++i) {
         ChannelEntry channel;
         if((channel = (ChannelEntry)this.channels.elementAt(i)).name.equals(name)) {
            return channel;
         }
      }

      return null;
   }

   /**
    * A message for a name that is not listed creates that channel at the end of the list.
    */
   public final void addMessage(String channelName, String displayName, String message) {
      ChannelEntry channel;
      if((channel = this.findChannel(channelName)) == null) {
         channel = this.createChannel(channelName);
      }

      // Follow the new lines only when this channel is shown at its last line
      boolean wasNewMessage =
         GameState.autoScroll &&
         getInstance().getCurrent() == channel &&
         GameState.lastMessageIndex == channel.messages.size() - 1;

      // One header line holding "@" and the sender is added, then each wrapped line of the
      // message, before trim() cuts the channel back to 50 lines.
      channel.messages.addElement("c3" + "@" + displayName);
      ItemList addedLines = FontHolder.wrapper.splitLines(message, 160);
      for(int i = 0; i < addedLines.size(); ++i) {
         channel.messages.addElement("c0" + addedLines.elementAt(i));
      }

      if(wasNewMessage) {
         GameState.getChatView().scrollToBottom();
      }

      channel.trim();
   }

   public final ChannelEntry getCurrent() {
      return (ChannelEntry)this.channels.elementAt(this.index);
   }

   /**
    * New channels go at the end of the list. Outside compact mode they start with a close-tab hint
    * line prefixed "c2".
    */
   public final ChannelEntry createChannel(String name) {
      ChannelEntry channel = new ChannelEntry(name, 2);
      if(!SeldaTor.GameCanvas.compact) {
         channel.addText(new StringBuffer("c2").append(ClientStrings.closeTabLabel).toString());
      }

      this.channels.addElement(channel);
      return channel;
   }

   /**
    * Adds the name only when it is absent. The loop stops without adding at the first match, or
    * appends once it runs past the end. For example, ["a"] with "a" stays ["a"], while with "b" it
    * becomes ["a", "b"].
    */
   public final void hideName(String name) {
      int i = 0;

      do {
         if(i >= this.hiddenNames.size()) {
            this.hiddenNames.addElement(name);
            return;
         }
      } while(!((String)this.hiddenNames.elementAt(i++)).equals(name));

   }

   public final boolean isHidden(String name) {
      for(int i = 0; i < this.hiddenNames.size(); ++i) {
         if(((String)this.hiddenNames.elementAt(i)).equals(name)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Removes only the first matching entry. hideName keeps names unique, so that entry is the only
    * one.
    */
   public final void unhideName(String name) {
      for(int idx = 0; idx < this.hiddenNames.size(); ++idx) {
         if(((String)this.hiddenNames.elementAt(idx)).equals(name)) {
            this.hiddenNames.removeElementAt(idx);
            break;
         }
      }

   }
}
