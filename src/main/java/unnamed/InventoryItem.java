/*
 * Represents an owned item instance on top of a shared ItemInfo template, carrying rank, level,
 * timing, price and a list of Item options. copy duplicates the object, and withRank builds on
 * copy to return a re-ranked preview whose option levels scale by option type. The remaining
 * methods classify the item by info.type, info.tier or kind, and build lock, upgrade, expiry and
 * duration text from ClientStrings.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class InventoryItem
{
    public ItemInfo info;

    public int rank;
    public int level;
    public boolean selected;
    public boolean locked;
    public int slot;
    public long endTime;
    public int status;
    public int durability;
    private int bonus;
    public int kind;
    public int price;
    public int quantity;
    
    public WaypointList parent;
    public ItemList items;
    public int weight, capacity;
    
    public int maxCount;
    private int boost;
    public Image icon;
    
    public InventoryItem()
    {
        
    }
    
    /**
     * Each option Item is rebuilt, so the copy's option levels can change without touching this
     * item, while info and each template are shared. The fields parent, maxCount and icon are not
     * carried over and stay at their defaults.
     */
    public final InventoryItem copy()
    {
        InventoryItem item = new InventoryItem();
        item.info = info;
        if (items != null)
        {
            // The copy gets a new list only if this item has one; a null list stays null.
            item.items = new ItemList();
            for (int i = 0; i < items.size(); ++i)
            {
                Item iitem = new Item();
                iitem.template = ((Item) items.elementAt(i)).template;
                iitem.level = ((Item) items.elementAt(i)).level;
                item.items.addElement(iitem);
            }
        }
        item.quantity = quantity;
        item.bonus = bonus;
        item.price = price;
        item.status = status;
        item.endTime = endTime;
        item.selected = selected;
        item.slot = slot;
        item.rank = rank;
        item.weight = weight;
        item.capacity = capacity;
        item.durability = durability;
        item.boost = boost;
        item.level = level;
        item.kind = kind;
        item.locked = locked;
        
        return item;
    }
    
    public final InventoryItem withRank(int rank_)
    {
        InventoryItem item = copy();
        // The result is always marked selected, even when the rank does not change.
        item.selected = true;
        // plus may be negative, which lowers option levels. For example, going from rank 2 to rank
        // 5 gives plus 3, so a type 6 option gains 45 and a type 16 option gains 9. Types not
        // listed below are left unchanged.
        int plus = rank_ - item.rank;
        if (plus == 0)
            return item;

        item.rank = rank_;
        if (item.items != null)
        {
            // each option type gains a different amount per rank step
            for (int i = 0; i < item.items.size(); ++i)
            {
                Item iitem = (Item) item.items.elementAt(i);
                if (iitem.template.type == 6 || iitem.template.type == 7)
                    iitem.level += plus * 15;
                else if (iitem.template.type == 8
                        || iitem.template.type == 9 || iitem.template.type == 19)
                    iitem.level += plus * 10;
                else if (iitem.template.type == 10
                        || iitem.template.type == 11 || iitem.template.type == 12
                        || iitem.template.type == 13
                        || iitem.template.type == 14 || iitem.template.type == 15
                        || iitem.template.type == 17 || iitem.template.type == 18
                        || iitem.template.type == 20)
                    iitem.level += plus * 5;
                else if (iitem.template.type == 21
                        || iitem.template.type == 22 || iitem.template.type == 23
                        || iitem.template.type == 24 || iitem.template.type == 25
                        || iitem.template.type == 26)
                    iitem.level += plus * 150;
                else if (iitem.template.type == 16)
                    iitem.level += plus * 3;
            }
        }
        
        return item;
    }

    public final boolean isEquipment()
    {
        // Equipment means an info.type from 0 through 15 inclusive.
        return (this.info.type >= 0 && this.info.type <= 15);
    }

    public final boolean isExpirable()
    {
        // Expirable means an info.type from 29 through 33 inclusive; normalizeEndTime relies on
        // this test.
        return (this.info.type >= 29 && this.info.type <= 33);
    }

    public final String getLockText()
    {
        // The lock label follows the selected flag, not the locked field.
        if (this.selected)
            return ClientStrings.lockedLabel;
        else
            return ClientStrings.noLockLabel;
    }

    public final String getUpgradeHint()
    {
        // Type 12 is checked first because the next test would reject it (12 is at least 10). The
        // method returns null only for an upgradable item that already has a rank.
        if (this.info.type == 12)
            return ClientStrings.useSpecialItemsHint;
        if (this.info.tier < 10 || this.info.type >= 10)
            return ClientStrings.cannotUpgradeMessage;
        if (this.rank == 0)
            return ClientStrings.notUpgradedLabel;
        
        return null;
    }

    public final String getEndDateText()
    {
        if (endTime <= 0)
            return ClientStrings.foreverLabel;

        // Here endTime is read as epoch milliseconds and shown in GMT+7, without zero padding.
        // Month gets +1 because Calendar.MONTH counts from zero; for example, hour 9 and minute 5
        // print as "9h5'".
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        cal.setTime(new Date(endTime));
        int hour = cal.get(Calendar.HOUR_OF_DAY), minute = cal.get(Calendar.MINUTE), day = cal.get(Calendar.DAY_OF_MONTH),
                  month = cal.get(Calendar.MONTH) + 1, year = cal.get(Calendar.YEAR);
        return new StringBuffer().append(day).append("/").append(month).append("/").append(year).append(" ")
               .append(hour).append("h").append(minute).append("'").toString();
    }

    public final String getDurationText()
    {
        if (endTime <= 0)
            return ClientStrings.foreverLabel;

        // Here endTime is read as a length in milliseconds and shown in the largest whole unit it
        // reaches: 30-day month, week, day, hour or minute, truncated. For example, 90,000,000 ms
        // is 90,000 s, which prints "1" with the day label. Anything under 60 s returns an empty
        // string.
        if (endTime / 1000 >= 2592000)
            return new StringBuffer().append(endTime / 1000 / 2592000).append(" ")
                    .append(ClientStrings.monthLabel).toString();
        else if (endTime / 1000 >= 604800)
            return new StringBuffer().append(endTime / 1000 / 604800).append(" ")
                    .append(ClientStrings.weekLabel).toString();
        else if (endTime / 1000 >= 86400)
            return new StringBuffer().append(endTime / 1000 / 86400).append(" ")
                    .append(ClientStrings.dayLabel).toString();
        else if (endTime / 1000 >= 3600)
            return new StringBuffer().append(endTime / 1000 / 3600).append(" ")
                    .append(ClientStrings.hourLabel).toString();
        else if (endTime / 1000 >= 60)
            return new StringBuffer().append(endTime / 1000 / 60).append(" ")
                    .append(ClientStrings.minuteLabel).toString();
        
        return "";
    }

    public final void normalizeEndTime()
    {
        // Items that are not expirable get endTime 0, so both text methods return the forever
        // label for them.
        if (!isExpirable())
            this.endTime = 0;
    }

    public final boolean isOutfitKind()
    {
        // The outfit kinds are 3, 4, 5 and 39; kind 39 also counts as a mini road.
        return (kind == 5
                || kind == 3
                || kind == 4
                || kind == 39);
    }

    public final boolean isBattleItem()
    {
        // Kind 34 passes both isBombKind and isVampireBat; kinds 14, 15 and 32 enter only through
        // their own checks.
        return isBombKind() || isSandals() || isWings() || isBattleFish() || isVampireBat();
    }

    public final boolean isBombKind()
    {
        return kind == 20
                || kind == 21
                || kind == 22
                || kind == 23
                || kind == 24
                || kind == 25
                || kind == 26
                || kind == 27
                || kind == 28
                || kind == 29
                || kind == 16
                || kind == 17
                || kind == 18
                || kind == 19
                || kind == 2
                || kind == 6
                || kind == 8
                || kind == 34;
    }

    public final boolean isFunnyKind()
    {
        return kind == 7 || kind == 9;
    }

    public final boolean isSandals()
    {
        return kind == 14;
    }

    public final boolean isWings()
    {
        return kind == 15;
    }

    public final boolean isBattleFish()
    {
        return kind == 32;
    }

    public final boolean isVampireBat()
    {
        return kind == 34;
    }

    public final boolean isMiniRoadKind()
    {
        return kind == 39;
    }

    public final boolean isMaxRank()
    {
        // Compares the rank with the tier-based cap from getMaxRank.
        return this.getMaxRank() == this.rank;
    }

    public final int getMaxRank()
    {
        // Tier bands: 1–19 gives 4, 20–39 gives 8, 40–49 gives 12 and 50–59 gives 14. A tier of 0,
        // a negative tier or one of 60 and up falls through to 16; for example, tier 45 gives 12.
        if (this.info.tier > 0 && this.info.tier < 20)
            return 4;
        else if (this.info.tier >= 20 && this.info.tier < 40)
            return 8;
        else if (this.info.tier >= 40 && this.info.tier < 50)
            return 12;
        else if (this.info.tier >= 50 && this.info.tier < 60) 
            return 14;
        else
            return 16;
    }

    public final boolean isEvenType()
    {
        // The even set is info.type 0, 2, 4, 6 and 8. isOddType covers 3, 5, 7 and 9, and type 1
        // has its own check.
        return this.info.type == 0 || this.info.type == 2
                || this.info.type == 4 || this.info.type == 6
                || this.info.type == 8;
    }

    public final boolean isOddType()
    {
        return this.info.type == 3 || this.info.type == 5
                || this.info.type == 7 || this.info.type == 9;
    }

    public final boolean isTypeOne()
    {
        return this.info.type == 1;
    }
}
