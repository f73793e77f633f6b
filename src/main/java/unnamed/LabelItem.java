/*
 * Holds one text string with a byte alignment code; it has no behaviour.
 */
package unnamed;

public final class LabelItem {
   public String text;
   public byte align;

   public LabelItem(String labelText, byte alignment) {
      this.text = labelText;
      this.align = alignment;
   }
}
