/*
 * Holds a fixed default RegistroAbastecimento and a static currentConfig slot that starts null.
 */
package app.config2;

import app.dialog.RegistroAbastecimento;

public abstract class DefaultConfig {

  public static final RegistroAbastecimento
      DEFAULT = new RegistroAbastecimento(null, null, null, 26);
  public static RegistroAbastecimento currentConfig;
}
