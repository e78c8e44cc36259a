/*
 * Creates the .mg directory and the three state files through shell commands, then appends the
 * first start timestamp. An IOException is logged instead of being thrown.
 */
package net.zalnolin.BuilderGen.models;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.zalnolin.BuilderGen.action.BuilderGenAction;

public class Initialize extends BuilderGenAction {

    public static void linux() {

        try {
            execAndWait("mkdir .mg");
            execAndWait("touch " + CONFIG_FILE);
            execAndWait("touch " + COMMIT_FILE);
            execAndWait("touch " + VERSION_FILE);

            configureBuilderGen();

        } catch (IOException ex) {
            Logger.getLogger(BuilderGenAction.class.getName()).log(Level.SEVERE, null, ex);
        }

    }


}
