/*
 * key is computed from target.value and index on its first call and then cached. Later changes to
 * index or target do not change the returned key.
 */
package unnamed;

public final class Ref {
		public int index;
		public Name target;
		private String cachedKey;

		public final String key() {
			if (cachedKey == null) {
				cachedKey = StringUtil.replaceAll(target.value, "#", String.valueOf(index));
			}
			return cachedKey;
		}
}
