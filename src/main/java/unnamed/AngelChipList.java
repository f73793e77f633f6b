/*
 * Loads a bundled resource, inverts each byte by XOR with 255, decodes the result as UTF-8, splits
 * it on '|' and keeps the pieces in a static list that getEntry reads by index. The list is static
 * and the constructor only appends to it, so each new instance adds another full copy of the
 * entries after the earlier ones.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class AngelChipList
{
	private static Vector entries = new Vector();
	
	public AngelChipList()
	{
		splitEntries(readAngelChipData());
	}
	
	private String readAngelChipData()
	{
		try
		{
			InputStream inputStream = getClass().getResourceAsStream(new String(new char[]
			{
				'/',
				'x',
				'1',
				'/',
				'A',
				'n',
				'g',
				'e',
				'l',
				'C',
				'h',
				'i',
				'p'
			}));
			byte[] data = new byte[inputStream.available()];
			inputStream.read(data);
			inputStream.close();
			
			// GIẢI MÃ-------------------
			int l = data.length;
			byte[] arrayTxt = new byte[l];
			for (int i = 0; i < l; i++)
			{
				int result = data[i] ^ 255;
				arrayTxt[i] = (byte)result;
			}
			
			// Giải mã xong-------------------
			
			return new String(arrayTxt, new String(new char[]
			{
				'U',
				'T',
				'F',
				'-',
				'8'
			}));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static void splitEntries(String allEntries)
	{
		String EXP_SPLITTER = new String(new char[]
		{
			'|'
		});
		
		// A trailing '|' is added when missing so the last piece is also emitted: "a|b" becomes
		// "a|b|" and yields "a" then "b". An empty piece between two adjacent separators is kept
		// as an empty string.
		if (!allEntries.endsWith(EXP_SPLITTER))
		{
			allEntries = new StringBuffer().append(allEntries).append(EXP_SPLITTER).toString();
		}
		
		int start = 0, end = allEntries.indexOf(EXP_SPLITTER);
		while (end != -1)
		{
			entries.addElement(allEntries.substring(start, end));

			start = end + EXP_SPLITTER.length();
			end = allEntries.indexOf(EXP_SPLITTER, start);
		}
	}
	
	public static String getEntry(int index)
	{
		// An index at or past the end returns a fixed error text instead of throwing.
		if (index < entries.size())
		{
			return (String)entries.elementAt(index);
		}
		return new String(new char[]
		{
			'E',
			'r',
			'r',
			'o',
			'r',
			' ',
			'R',
			'e',
			'a',
			'd'
		});
	}
}
