/*
 * Entry in the GameState.units list. One constructor sets sprite, name, level and slot. The other
 * sets sprite, name and selection and links an owner: the local character when the id matches,
 * otherwise a GameState lookup. refreshOwners and clearOwner update those links across the list.
 */
package unnamed;

public final class Unit {
	public boolean selected;
	public CharacterSprites owner;
	public String name;
	public int level;
	public int slot;
	public int unitId;
	public short sprite;
	public Unit(byte race, int level, String name, int slot){
		
		// Races 0 to 6 each map to a sprite id; any other race leaves sprite at 0.
		switch(race){
			case 0:{
				this.sprite = 647;
				break;
			}
			case 1:{
				this.sprite = 1182;
				break;
			}
			case 2:{
				this.sprite = 1181;
				break;
			}
			case 3:{
				this.sprite = 643;
				break;
			}
			case 4:{
				this.sprite = 645;
				break;
			}
			case 5:{
				this.sprite = 676;
				break;
			}
			case 6:{
				this.sprite = 1119;
				break;
			}
		}
		this.name = name;
		this.level = level;
		this.slot = slot;
	}
	public Unit(int ownerId, byte race, String name, boolean selected){
		this.unitId = ownerId;
		this.selected = selected;
		switch(race){
			case 0:{
				this.sprite = 647;
				break;
			}
			case 1:{
				this.sprite = 1182;
				break;
			}
			case 2:{
				this.sprite = 1181;
				break;
			}
			case 3:{
				this.sprite = 643;
				break;
			}
			case 4:{
				this.sprite = 645;
				break;
			}
			case 5:{
				this.sprite = 676;
				break;
			}
			case 6:{
				this.sprite = 1119;
				break;
			}
		}
		this.name = name;
		if (ownerId == CharacterSprites.getLocal().id) {
			owner = CharacterSprites.getLocal();
		} else {
			owner = GameState.findOwner(ownerId);
		}
	}
	/**
	 * Units belonging to the local character keep their owner; every other unit's owner is looked
	 * up again by unitId.
	 */
	public static void refreshOwners(){
		for(int i = 0; i < GameState.units.size(); i++){
			Unit obj = (Unit)GameState.units.elementAt(i);
			if (obj.unitId != CharacterSprites.getLocal().id){
				obj.owner = GameState.findOwner(obj.unitId);
			}
		}
	}
	public static void clearOwner(int ownerId){
		for(int i = 0; i < GameState.units.size(); i++){
			Unit obj = (Unit)GameState.units.elementAt(i);
			if (obj.unitId == ownerId) {
				obj.owner = null;
				// The loop stops at the first match, so only one unit with this owner id is
				// cleared.
				break;
			}
		}
	}
}
