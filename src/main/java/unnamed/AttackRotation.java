package unnamed;

public final class AttackRotation {
	
	public static ItemList tapQueue = new ItemList();
	private static int currentTapIndex = 0;
	
	/**
	 * Thực hiện tap vào tọa độ tiếp theo.
	 * Nếu chưa tap lần nào hoặc đã tap vào tất cả các tọa độ thì sẽ tap vào tọa độ đầu tiên.
	 * Tọa độ hiện tại mà tap vào phụ thuộc vào biến currentTapIndex.
	 * 
	 * Tọa độ tap có thể được thêm vào bằng \ref queueTap.
	 */
	public static void performNextTap() {
		
		// Nếu đã tap hết tọa độ hoặc là chưa tap lần nào thì tap về tọa độ đầu tiên
		if (currentTapIndex >= tapQueue.size()) {
			currentTapIndex = 0;
		}
		
		Point point = (Point) tapQueue.elementAt(currentTapIndex);
		currentTapIndex++;
		MenuController.moveTo(point.x, point.y);
	}
	
	/**
	 * Thêm tọa độ tap.
	 * Mỗi lần tap sẽ vào lần lượt tọa độ trong danh sách.
	 * @param x tọa độ x cần tap
	 * @param y tọa độ y cần tap
	 */
	public static void queueTap(int x, int y) {
		tapQueue.addElement(new Point(x, y, Constants.defaultValue));
	}
	
	public static void clearTaps() {
		tapQueue.removeAllElements();
	}
}
