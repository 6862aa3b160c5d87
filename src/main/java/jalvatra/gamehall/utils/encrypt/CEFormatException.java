package jalvatra.gamehall.utils.encrypt;

import java.io.IOException;

/**
 * Signals a problem with the format of the ciphered data.
 */
public class CEFormatException extends IOException {
  /**
   * Extends IOException, so handlers that catch IOException also catch this.
   */
  public CEFormatException(String S) { super(S); }
}
