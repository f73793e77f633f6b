/*
 * Static timing helpers: the system clock in milliseconds and a sleep that ignores interruption,
 * plus shared static values.
 */
package unnamed;

public final class Clock {
   public static long frameMillis = 40L;
   public static int spotX = 0;
   public static int spotY = 0;

   public static long now() {
      return System.currentTimeMillis();
   }

   public static void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
      }

   }
}
