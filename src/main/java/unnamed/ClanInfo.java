/*
 * Holds one clan's details and turns a server script into display text for its log. parseScript
 * splits the script on newlines and skips blank lines. Each remaining line is a comma-separated
 * record: a leading text field, a type code, a number and one more field. Each record becomes one
 * line of log text, starting with a two-character prefix picked by the type code. The static
 * fields selectedId, lastUpdate and loaded are shared by every instance, unlike the per-clan
 * values.
 */
package unnamed;

public final class ClanInfo {
	public ClanInfo()
	{
		// The ItemList built here is not stored, so only its constructor's own work takes effect.
		new ItemList();
	}
	public void parseScript(String script)
	{
		String[] lines = MenuController.splitString(script, "\n");
		// log is emptied first, so each call replaces the previous text rather than adding to it.
		this.log = "";
		try
		{
			int i = 0;
			for (i = 0; i < lines.length; i++)
			{
				String line = lines[i].trim();
				if (!line.equals(""))
				{
					try
					{
						// For example, the record "A,1,5000,B" becomes "c1A", a space, label 2, a
						// space, formatThousands("5000"), a space, label 0, a space and "B".
						String[] parts = MenuController.splitString(line, ",");
						String entry = parts[0];
						// A missing field or a type that is not a number throws here, and the
						// inner catch drops only that record. Type codes outside 0 to 5 leave
						// entry as the bare first field, and it is still added.
						int type = Integer.parseInt(parts[1]);
						if (type == 0)
							entry = new StringBuffer().append("c0").append(entry).toString() + new StringBuffer().append(ClientStrings.clanLogLabels[1]).append(" ").append(StringUtil.formatThousands(parts[2])).append(" ").append(ClientStrings.clanLogLabels[0]).append(" ").append(parts[3]).toString();
						else if (type == 1)
							entry = new StringBuffer().append("c1").append(entry).toString() + new StringBuffer().append(" ").append(ClientStrings.clanLogLabels[2]).append(" ").append(StringUtil.formatThousands(parts[2])).append(" ").append(ClientStrings.clanLogLabels[0]).append(" ").append(parts[3]).toString();
						else if (type == 2)
							entry = new StringBuffer().append("c2").append(entry).toString() + new StringBuffer().append(" ").append(ClientStrings.clanLogLabels[3]).append(" ").append(StringUtil.formatThousands(parts[2])).append(" ").append(ClientStrings.clanLogLabels[0]).append(" ").append(parts[3]).toString();
						else if (type == 3)
							entry = new StringBuffer().append("c1").append(entry).toString() + new StringBuffer().append(" ").append(ClientStrings.clanLogLabels[4]).append(" ").append(StringUtil.formatThousands(parts[2])).append(" ").append(ClientStrings.clanLogLabels[0]).append(" ").append(parts[3]).toString();
						else if (type == 4)
							entry = new StringBuffer().append("c1").append(entry).toString() + new StringBuffer().append(ClientStrings.clanLogLabels[5]).append(" ").append(StringUtil.formatThousands(parts[2])).append(" ").append(ClientStrings.clanLogLabels[0]).append(" ").append(parts[3]).toString();
						else if (type == 5)
							entry = new StringBuffer().append("c2").append(entry).toString() + new StringBuffer().append(" ").append(ClientStrings.clanLogLabels[6]).append(" ").append(StringUtil.formatThousands(parts[2])).append(" ").append(ClientStrings.clanLogLabels[0]).append(" ").append(parts[3]).toString();
						// Every kept record ends with a newline, so the text has one line per
						// parsed record.
						this.log = new StringBuffer().append(this.log).append(entry).append("\n").toString();
					}
					catch (Exception lineException)
					{
					}
				}
			}
		}
		catch (Exception parseException)
		{
		}
	}
	public String name = "";
	public int id;
	public int iconId;
	public int level;
	public int exp;
	public int expNext;
	public int coin;
	public int memberCount;
	public int maxMember;
	public String leaderName = "";
	public String slogan = "";
	public String log = "";
	public String rule = "";
	public int point;
	public int rank;
	public InventoryItem[] members;
	public static int selectedId;
	public static long lastUpdate;

	public static boolean loaded;
}
