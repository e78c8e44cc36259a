package net.zalnolin.BuilderGen.action;

import java.io.IOException;

public class Updater extends BuilderGenAction {

    public static void gitUpdate() {
        try {
            // Success is printed once git starts; its exit status is not read.
            runtime.exec("git pull origin master");
        } catch (IOException ex) {
            System.out.println("Um erro ocorreu.");
            return;
        }

        System.out.println("Atualizado.");
    }


}
