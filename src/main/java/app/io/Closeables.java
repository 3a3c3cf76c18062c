/*
 * Closes a possibly null resource. When an earlier failure is passed in, any failure from close is
 * handed to Suppressor with it instead of being thrown.
 */
package app.io;

import app.exceptions.Suppressor;
import java.io.Closeable;

public abstract class Closeables {
   public static final void closeQuietly(Closeable receiver, Throwable cause) {
      try {
         if (receiver != null) {
            if (cause == null) {
               receiver.close();
            } else {
               try {
                  receiver.close();
               } catch (Throwable closeException) {
                  Suppressor.record(cause, closeException);
               }
            }
         }
      } catch (Throwable thrown) {
         // Anything thrown, including a checked exception from close, leaves unchanged and
         // undeclared.
         throw rethrow(thrown);
      }

   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets any Throwable be thrown, and the return type lets callers write
      // throw.
      throw (T) thrown;
   }
}
