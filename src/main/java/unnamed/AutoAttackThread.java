package unnamed;

public final class AutoAttackThread extends Thread
{
	
	public final void run()
	{
		while (Settings.autoRevive)
		{			
			if (CharacterSprites.getPlayer().name != null && CharacterSprites.getPlayer().scene.stage == 6)
			{
				// Tu dong tan cong quai
				if (Settings.autoHunt)
				{
					ChatSender.getInstance().attack(Constants.defaultValue, -1);
					Clock.sleep(3000);
				}
				
				// Hoi sinh nhan vat trong danh sach da chet
				for (int i = 0; i < GameState.characters.size(); i++)
				{
					CharacterSprites c = (CharacterSprites)GameState.characters.elementAt(i);
					for (int j = 0; j < Settings.revivalList.size(); j++)
					{
						String name = (String)Settings.revivalList.elementAt(j);
						if (c.name.equals(name) && c.hp <= 0)
						{
							int xDis = Math.abs(CharacterSprites.getPlayer().x - c.x);
							int yDis = Math.abs(CharacterSprites.getPlayer().y - c.y);
							// Neu o gan, khong can di chuyen
							if (xDis <= 75 && yDis <= 75)
							{
								ChatSender.getInstance().useItem(c.id);
								ChatSender.getInstance().sendChat(new StringBuffer().append(HelpText.getLine(2)).append(AngelChipList.getEntry(36)).append(name).toString());
							}
							else
							{
								// Luu vi tri goc, di chuyen den nhan vat, hoi sinh, tra ve
								int curX = CharacterSprites.getPlayer().x;
								int curY = CharacterSprites.getPlayer().y;
								
								MenuController.moveTo(c.x, c.y - 5);
								Clock.sleep(500);
								
								ChatSender.getInstance().useItem(c.altId);
								
								Clock.sleep(500);
								MenuController.moveTo(curX, curY);
								
								ChatSender.getInstance().sendChat(new StringBuffer().append(HelpText.getLine(2)).append(AngelChipList.getEntry(36)).append(name).toString());
							}
						}
						Clock.sleep(100);
					}
				}
			}
			
			Clock.sleep(500);
		}
	}
}
