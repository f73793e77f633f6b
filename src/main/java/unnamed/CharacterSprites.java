package unnamed;

import java.util.Vector;

/**
 * A character on the map. The local player is the one instance getInstance() (also getLocal(),
 * GameObject.getPlayer()) returns; the others are in GameState.characters.
 */
public class CharacterSprites extends GameObject {
	private static CharacterSprites instance;
	private static FrameSet[] defaultParts;
	/**
	 * Pickup filter: everything, only useful items, only money, or nothing.
	 */
	public static boolean pickAll;
	public static boolean pickUseful;
	public static boolean pickGold;
	public static boolean pickOff;
	/**
	 * partOffsets[0][part] = { frame index, x offset, y offset } of the four body parts drawn on
	 * the character cards.
	 */
	public static int[][][] partOffsets = {
		{ { 0, 0, 34 }, { 1, 0, 22 }, { 2, 0, 10 }, { 3, -6, 22 } }
	};
	public String name;
	public int id;
	public int altId;
	public int hp;
	public int level;
	public long expGained;
	public long expLost;
	public int yen;
	public int coins;
	public int gems;
	public int bankCoins;
	public int mode;
	public int range;
	public int radius;
	public int tileX;
	public int tileY;
	/**
	 * Set when the target changed while the cursor was still gliding; refresh() re-aims it.
	 */
	public boolean dirty;
	public Stats stats = new Stats();
	public Skill skill = new Skill();
	public SkillBar skillBar = new SkillBar();
	public Sequence sequence;
	public Scene scene = new Scene();
	public Role role = new Role();
	public Body primaryBody;
	public Body secondaryBody;
	public GameObject target;
	public GameObject lockedTarget;
	public MapObject mobTarget;
	public CharacterSprites charTarget;
	public Creature npcTarget;
	public Creature npc;
	public CharacterSprites pet;
	public Point destination;
	public InventoryItem[] slots;
	public InventoryItem[] units;
	public Vector spawns = new Vector();
	public Vector tasks = new Vector();

	public CharacterSprites() {
		// The skill bar's selected skill and the stats' profile (the fake skill of the mod menu
		// and of the typed commands) are the current skill.
		this.skillBar.skill = this.stats.profile = this.skill;
	}

	public static CharacterSprites getInstance() {
		if (instance == null) {
			instance = new CharacterSprites();
		}
		return instance;
	}

	public static CharacterSprites getLocal() {
		return getInstance();
	}

	/**
	 * Builds the default body frames once: two variants of eight blank frames.
	 */
	public static void loadDefaultParts() {
		if (defaultParts == null) {
			defaultParts = new FrameSet[] { GameState.blankFrameSet(), GameState.blankFrameSet() };
		}
	}

	public static FrameSet getDefaultFrameSet(byte variant) {
		return defaultParts[variant];
	}

	/**
	 * The cursor has arrived: nothing left to follow.
	 */
	public void reset() {
		this.primaryBody = null;
		this.secondaryBody = null;
	}

	/**
	 * Aims the cursor at the current target's body box.
	 */
	public void refresh() {
		this.dirty = false;
		if (this.target != null) {
			this.primaryBody = new Body();
			this.primaryBody.halfHeight = this.target.height / 2;
			this.primaryBody.halfWidth = this.primaryBody.halfHeight / 2;
			this.primaryBody.x = this.target.x;
			this.primaryBody.y = this.target.y - this.primaryBody.halfHeight;
		}
	}

	public static class Stats {
		public Skill profile;
		public int strength;
		public int agility;
		public int intellect;
		public int skillPoints;
		public int statPoints;
		public int level;
	}

	public static class Skill {
		public int id;
		public int skillId;
		public int rangeX;
		public int rangeY;
		public int cooldown;
	}

	public static class SkillBar {
		public Skill skill;
	}

	public static class Sequence {
		public int step;
		public int[] frames;
	}

	public static class Scene {
		public int stage;
	}

	public static class Role {
		public int kind;
	}

	public static class Body {
		public int x;
		public int y;
		public int halfWidth;
		public int halfHeight;
	}
}
