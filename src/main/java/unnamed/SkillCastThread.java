/*
 * Loops while Settings.autoBuff is true, waking every 2 seconds. When the player has a name and
 * scene stage 6, it casts skill 47 at most every 15 seconds and skill 51 at most every 50 seconds,
 * each followed by confirm. With a non-empty revival list, each cast is tied to the character
 * named first in it: within 75 on both axes, the player casts in place; otherwise the player moves
 * beside that character, casts and moves back. With an empty list, both skills are cast without
 * moving.
 */
package unnamed;

public final class SkillCastThread extends Thread
{
	
	/**
	 * Both stamps are static and shared by every instance. Skill 47 is due at once, and skill 51
	 * is due 1000 ms after the class loads.
	 */
	private static long lastSkillAt = Clock.now() - 15000, lastBuffAt = Clock.now() - 49000;
	
	public final void run()
	{
		while (Settings.autoBuff)
		{			
			if (CharacterSprites.getPlayer().name != null && CharacterSprites.getPlayer().scene.stage == 6)
			{
				if (Settings.revivalList.size() > 0)
				{
					// Buff cho nhan vat dau tien trong danh sach hoi sinh
					// Ky nang 47: moi 15 giay
					for (int i = 0; i < GameState.characters.size(); i++)
					{
						CharacterSprites c = (CharacterSprites)GameState.characters.elementAt(i);
						String name = (String)Settings.revivalList.elementAt(0);
						
						if (c.name.equals(name))
						{
							// Example: a cast stamped at 100000 ms allows the next one from 115000
							// ms. In the moving branch, the stamp is taken after the 1000 ms of
							// sleeps, so the gap counts from the return trip.
							if (Clock.now() - lastSkillAt >= 15000)
							{
								int xDis = Math.abs(CharacterSprites.getPlayer().x - c.x);
								int yDis = Math.abs(CharacterSprites.getPlayer().y - c.y);
								
								// Both axes must be within 75; one far axis is enough to trigger
								// the move.
								if (xDis <= 75 && yDis <= 75)
								{
									ChatSender.getInstance().castSkill(47);
									ChatSender.getInstance().confirm();
									
									lastSkillAt = Clock.now();
								}
								else
								{									
									int curX = CharacterSprites.getPlayer().x;
									int curY = CharacterSprites.getPlayer().y;
									
									// The player moves to 5 above the target's y, waits 500 ms
									// before casting and another 500 ms before moving back.
									MenuController.moveTo(c.x, c.y - 5);
									Clock.sleep(500);
									
									ChatSender.getInstance().castSkill(47);
									ChatSender.getInstance().confirm();
									Clock.sleep(500);
									
									MenuController.moveTo(curX, curY);
									
									lastSkillAt = Clock.now();
								}
							}
						}
					}
					
					// Ky nang 51: moi 50 giay
					for (int i = 0; i < GameState.characters.size(); i++)
					{
						CharacterSprites c = (CharacterSprites)GameState.characters.elementAt(i);
						String name = (String)Settings.revivalList.elementAt(0);
						
						if (c.name.equals(name))
						{
							// This has the same structure as the loop above, with the 50000 ms
							// interval and its own stamp, so the two skills keep separate
							// schedules.
							if (Clock.now() - lastBuffAt >= 50000)
							{
								int xDis = Math.abs(CharacterSprites.getPlayer().x - c.x);
								int yDis = Math.abs(CharacterSprites.getPlayer().y - c.y);
								
								if (xDis <= 75 && yDis <= 75)
								{
									ChatSender.getInstance().castSkill(51);
									ChatSender.getInstance().confirm();
									
									lastBuffAt = Clock.now();
								}
								else
								{									
									int curX = CharacterSprites.getPlayer().x;
									int curY = CharacterSprites.getPlayer().y;
									
									MenuController.moveTo(c.x, c.y - 5);
									Clock.sleep(500);
									
									ChatSender.getInstance().castSkill(51);
									ChatSender.getInstance().confirm();
									Clock.sleep(500);
									
									MenuController.moveTo(curX, curY);
									
									lastBuffAt = Clock.now();
								}
							}
						}
					}
				}
				else
				{
					// Chi dung de buff ban than
					
					// Ky nang 47
					if (Clock.now() - lastSkillAt >= 15000)
					{
						ChatSender.getInstance().castSkill(47);
						ChatSender.getInstance().confirm();
						
						lastSkillAt = Clock.now();
					}
					
					// Ky nang 51
					if (Clock.now() - lastBuffAt >= 50000)
					{
						ChatSender.getInstance().castSkill(51);
						ChatSender.getInstance().confirm();
						
						lastBuffAt = Clock.now();
					}
				}
			}
			
			// This sleep runs on every pass, including when the player check fails, so the loop
			// polls every 2 seconds plus any time spent casting.
			Clock.sleep(2000);
		}
	}
}
