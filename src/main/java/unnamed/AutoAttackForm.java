/*
 * Edits and saves the automatic-attack settings held in static AutoFlags fields. show() copies the
 * current flags into the form's controls and makes the form the current screen. When Save is
 * pressed, commandAction checks the range and zone-list fields, writes the choices back to
 * AutoFlags, stores eight text records in a record store and returns to the game canvas. A failed
 * check puts an error Alert over the form and stops the save. Cancel returns to the game canvas
 * without touching AutoFlags.
 */
package unnamed;

import SeldaTor.BiKenVNMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class AutoAttackForm implements CommandListener {
   public static AutoAttackForm instance;
   private Form form;
   private Command saveCommand = new Command("Lưu", Command.OK, 0);
   private Command cancelCommand = new Command("Hủy", Command.CANCEL, 1);
   private ChoiceGroup autoAttackGroup;
   private ChoiceGroup exceptionGroup;
   private ChoiceGroup rangeGroup;
   private ChoiceGroup crossZoneGroup;
   private TextField rangeField;
   private TextField zoneListField;

   public AutoAttackForm() {
      // Each exclusive group uses index 0 for off and index 1 for on, and both show() and
      // commandAction rely on that order. The null-filled Image arrays give the entries no icons.
      this.autoAttackGroup = new ChoiceGroup("Tự đánh", ChoiceGroup.EXCLUSIVE, new String[]{"Đứng im", "Hiệu ứng skill"}, new Image[2]);
      // The three boxes map to excludeFlags[0..2] inverted: a ticked box stands for a false flag,
      // both when the form is filled and when it is saved.
      this.exceptionGroup = new ChoiceGroup("Ngoại trừ", ChoiceGroup.MULTIPLE, new String[]{"Tinh Anh", "Thủ Lĩnh", "Tà Thú"}, new Image[3]);
      this.rangeGroup = new ChoiceGroup("Giới hạn phạm vi", ChoiceGroup.EXCLUSIVE, new String[]{"Không giới hạn", "Khóa vị trí"}, new Image[2]);
      this.crossZoneGroup = new ChoiceGroup("Đánh chuyển khu", ChoiceGroup.EXCLUSIVE, new String[]{"Không chuyển khu", "Tự chuyển khu"}, new Image[2]);
      // Input is at most five characters. NUMERIC input also allows a minus sign, which the later
      // check for values below 35 refuses.
      this.rangeField = new TextField("Phạm vi:", "", 5, TextField.NUMERIC);
      // Free text of up to 100 characters, separated by semicolons as the form's note says. It is
      // stored trimmed but is not split here.
      this.zoneListField = new TextField("Danh sách khu:", "", 100, TextField.ANY);
      this.form = new Form(HelpText.getLine(16));
      this.form.append(this.autoAttackGroup);
      this.form.append(this.exceptionGroup);
      this.form.append(this.rangeGroup);
      this.form.append(this.rangeField);
      this.form.append(this.crossZoneGroup);
      this.form.append(this.zoneListField);
      this.form.append("Mỗi khu cách nhau bằng dấu chấm phẩy(;)");
      this.form.addCommand(this.saveCommand);
      this.form.addCommand(this.cancelCommand);
      this.form.setCommandListener(this);
   }

   /**
    * Must run before the form is shown so the controls match AutoFlags. Selecting one entry of an
    * exclusive group clears the other entry.
    */
   public final void show() {
      if(!AutoFlags.autoAttack) {
         this.autoAttackGroup.setSelectedIndex(0, true);
      } else {
         this.autoAttackGroup.setSelectedIndex(1, true);
      }

      this.exceptionGroup.setSelectedIndex(0, !AutoFlags.excludeFlags[0]);
      this.exceptionGroup.setSelectedIndex(1, !AutoFlags.excludeFlags[1]);
      this.exceptionGroup.setSelectedIndex(2, !AutoFlags.excludeFlags[2]);
      if(!AutoFlags.rangeLimit) {
         this.rangeGroup.setSelectedIndex(0, true);
      } else {
         this.rangeGroup.setSelectedIndex(1, true);
      }

      // The field is refilled from attackRange even when the limit is off, so a range saved
      // earlier shows up again.
      this.rangeField.setString(Integer.toString(AutoFlags.attackRange));
      if(!AutoFlags.crossZone) {
         this.crossZoneGroup.setSelectedIndex(0, true);
      } else {
         this.crossZoneGroup.setSelectedIndex(1, true);
      }

      this.zoneListField.setString(AutoFlags.zoneList);
      showScreen(this.form);
   }

   /**
    * Every screen change goes through the MIDlet's Display. An Alert passed here shows over the
    * form and then returns to it, which is how error messages leave the user still editing.
    */
   private static void showScreen(Displayable displayable) {
      Display.getDisplay(BiKenVNMidlet.instance).setCurrent(displayable);
   }

   /**
    * Any command other than Save, meaning Cancel, takes the else branch at the end.
    */
   public final void commandAction(Command command, Displayable displayable) {
      String trimmed;
      if(command == this.saveCommand) {
         // The on/off choices are taken after these checks, so an early return leaves them as
         // they were.
         if(this.rangeGroup.isSelected(1)) {
            // The range is checked only when the lock option (index 1) is chosen. With no limit
            // the field is ignored and attackRange keeps its old value.
            if((trimmed = this.rangeField.getString().trim()).equals("")) {
               showScreen(new Alert("Lỗi", "Bạn chưa nhập phạm vi đánh!", null, AlertType.ERROR));
               return;
            }

            try {
               int range;
               // Values below 35 are refused: "20" shows an error, while "40" is accepted and
               // written at once. A lone minus sign or other text that cannot be parsed goes to
               // the catch.
               if((range = Integer.parseInt(trimmed)) < 35) {
                  showScreen(new Alert("Lỗi", "Phạm vi đánh quá gần!", null, AlertType.ERROR));
                  return;
               }

               // attackRange is written before the zone-list check. If the zone list then turns
               // out empty, the new range is kept but the on/off flags are not.
               AutoFlags.attackRange = range;
            } catch (NumberFormatException e) {
               showScreen(new Alert("Lỗi", "Vui lòng nhập một số nguyên!", null, AlertType.ERROR));
               return;
            }
         }

         // Only a non-empty trimmed list replaces zoneList. With automatic zone change off, the
         // field's text is dropped and the stored list stays.
         if(this.crossZoneGroup.isSelected(1)) {
            if((trimmed = this.zoneListField.getString().trim()).equals("")) {
               showScreen(new Alert("Lỗi", "Hình như bạn chưa nhập danh sách khu!", null, AlertType.ERROR));
               return;
            }

            AutoFlags.zoneList = trimmed;
         }

         AutoFlags.autoAttack = this.autoAttackGroup.isSelected(1);
         AutoFlags.rangeLimit = this.rangeGroup.isSelected(1);
         AutoFlags.crossZone = this.crossZoneGroup.isSelected(1);
         // Saved inverted, matching how show() fills the boxes.
         AutoFlags.excludeFlags[0] = !this.exceptionGroup.isSelected(0);
         AutoFlags.excludeFlags[1] = !this.exceptionGroup.isSelected(1);
         AutoFlags.excludeFlags[2] = !this.exceptionGroup.isSelected(2);
         RecordStore store = null;
         try {
            // A new store gets eight one-byte placeholder records so that setRecord can overwrite
            // IDs 1 to 8, because RMS numbers a fresh store's records from 1. A store that already
            // has records is written in place.
            if((store = RecordStore.openRecordStore(HelpText.getLine(17), true)).getNumRecords() <= 0) {
               for(int i = 0; i < 8; ++i) {
                  store.addRecord(new byte[1], 0, 1);
               }
            }

            // Each value is saved as its text form, for example "true", "false" or "40". There is
            // one record per value, in the fixed ID order below.
            byte[] autoAttackBytes = String.valueOf(AutoFlags.autoAttack).getBytes();
            byte[] rangeLimitBytes = String.valueOf(AutoFlags.rangeLimit).getBytes();
            byte[] crossZoneBytes = String.valueOf(AutoFlags.crossZone).getBytes();
            byte[] exclude0Bytes = String.valueOf(AutoFlags.excludeFlags[0]).getBytes();
            byte[] exclude1Bytes = String.valueOf(AutoFlags.excludeFlags[1]).getBytes();
            byte[] exclude2Bytes = String.valueOf(AutoFlags.excludeFlags[2]).getBytes();
            byte[] rangeBytes = Integer.toString(AutoFlags.attackRange).getBytes();
            byte[] zoneListBytes = AutoFlags.zoneList.getBytes();
            store.setRecord(1, autoAttackBytes, 0, autoAttackBytes.length);
            store.setRecord(2, rangeLimitBytes, 0, rangeLimitBytes.length);
            store.setRecord(3, crossZoneBytes, 0, crossZoneBytes.length);
            store.setRecord(4, exclude0Bytes, 0, exclude0Bytes.length);
            store.setRecord(5, exclude1Bytes, 0, exclude1Bytes.length);
            store.setRecord(6, exclude2Bytes, 0, exclude2Bytes.length);
            store.setRecord(7, rangeBytes, 0, rangeBytes.length);
            store.setRecord(8, zoneListBytes, 0, zoneListBytes.length);
            // The store is closed here only when every write succeeded. On failure the catch block
            // deals with the store.
            store.closeRecordStore();
         } catch (RecordStoreException e) {
            showScreen(SeldaTor.GameCanvas2.current);
            SeldaTor.GameCanvas.showMessage("Lỗi. Không thể lưu dữ liệu!");
            ItemFilterScreen.closeStore(store);
            ItemFilterScreen.deleteStore(HelpText.getLine(17));
            return;
         }

         showScreen(SeldaTor.GameCanvas2.current);
         SeldaTor.GameCanvas.showMessage("Lưu cài đặt thành công");
         // The getInstance result is discarded, and the skill menu is then opened with a static
         // call.
         MenuController.getInstance();
         MenuController.showSkillMenu();
      } else {
         // Cancel discards the edits. The next show() reloads the controls from AutoFlags.
         showScreen(SeldaTor.GameCanvas2.current);
      }
   }
}
