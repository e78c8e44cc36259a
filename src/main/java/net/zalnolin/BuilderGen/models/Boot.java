/*
 * Creates the .mg folder with config and commit files, plus version.txt, then calls
 * configureBuilderGen; Windows setup throws.
 */
package net.zalnolin.BuilderGen.models;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.zalnolin.BuilderGen.action.BuilderGenAction;

public class Boot extends BuilderGenAction {
  
  public static void linux() {
    System.out.println("Criando Arquivos");
    try {
      // .mg must exist before the touch commands below can create files inside it.
      execAndWait("mkdir .mg");
      execAndWait("touch .mg/config");
      execAndWait("touch .mg/commit");
      execAndWait("touch version.txt");
      configureBuilderGen();
    } catch (IOException ex) {
      // Errors are logged and swallowed, so callers see no exception.
      Logger.getLogger(BuilderGenAction.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  public static void windows() {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
