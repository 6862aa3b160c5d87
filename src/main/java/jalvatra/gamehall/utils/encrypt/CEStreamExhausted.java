package jalvatra.gamehall.utils.encrypt;

import java.io.IOException;

/**
 * Signals that the end of the data has been reached.
 */
public class CEStreamExhausted extends IOException {
  /**
   * Extends IOException, so handlers that catch IOException also catch this.
   */
  public CEStreamExhausted() { super(); }
}
