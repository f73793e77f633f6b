/*
 * Represents one item option: a shared ItemType template and a level. Each label is built by
 * replacing every '#' in template.label with the level. getRangeText also appends a range that
 * ends at the level, with a width chosen by template type.
 */
package unnamed;

public final class Item
{
    public ItemType template;
    public int level;
    public byte tag;
    
    public Item()
    {
        
    }
    
    public Item(byte type, short level)
    {
        this.level = level;
        // type indexes GameState.itemTypes directly, so it must fall within that array.
        this.template = GameState.itemTypes[type];
    }
    
    public final String getLabel()
    {
        return StringUtil.replaceAll(template.label, "#", String.valueOf(level));
    }

    public final String getRangeText()
    {
        if (this.template.type == 0
                || this.template.type == 1
                || this.template.type == 21
                || this.template.type == 22
                || this.template.type == 23
                || this.template.type == 24
                || this.template.type == 25
                || this.template.type == 26)
        {
            // The range is 50 wide, so level 200 gives "(151-200)".
            int j = this.level - 50 + 1;
            return new StringBuffer().append(StringUtil.replaceAll(this.template.label, "#", String.valueOf(this.level))).append(" (").append(j).append("-").append(this.level).append(")").toString();
        }
        else if (this.template.type == 6
                || this.template.type == 7
                || this.template.type == 8
                || this.template.type == 9
                || this.template.type == 19)
        {
            // The range is 10 wide, so level 30 gives "(21-30)".
            int j = this.level - 10 + 1;
            return new StringBuffer().append(StringUtil.replaceAll(this.template.label, "#", String.valueOf(this.level))).append(" (").append(j).append("-").append(this.level).append(")").toString();
        }
        else if (this.template.type == 2
                || this.template.type == 3
                || this.template.type == 4
                || this.template.type == 5
                || this.template.type == 10
                || this.template.type == 11
                || this.template.type == 12
                || this.template.type == 13
                || this.template.type == 14
                || this.template.type == 15
                || this.template.type == 17
                || this.template.type == 18
                || this.template.type == 20)
        {
            // The range is 5 wide, so level 12 gives "(8-12)".
            int j = this.level - 5 + 1;
            return new StringBuffer().append(StringUtil.replaceAll(this.template.label, "#", String.valueOf(this.level))).append(" (").append(j).append("-").append(this.level).append(")").toString();
        }
        else
        {
            // Type 16 gets a range 3 wide, so level 9 gives "(7-9)". Every other type gets the
            // label with no range.
            if (this.template.type == 16)
            {
                int j = this.level - 3 + 1;
                return new StringBuffer().append(StringUtil.replaceAll(this.template.label, "#", String.valueOf(this.level))).append(" (").append(j).append("-").append(this.level).append(")").toString();
            }
            else
                return StringUtil.replaceAll(this.template.label, "#", String.valueOf(this.level));
        }
    }

    /**
     * Builds exactly the same text as getLabel.
     */
    public final String getShortLabel()
    {
        return StringUtil.replaceAll(template.label, "#", String.valueOf(level));
    }
}
