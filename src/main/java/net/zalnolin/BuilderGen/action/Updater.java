package net.zalnolin.BuilderGen.action;

import java.io.IOException;

public class Updater extends BuilderGenAction {

    public static void gitUpdate() {
        try {
            // Success is printed only when git pull has ended with exit status 0.
            if (execAndWait("git pull origin master") != 0) {
                System.out.println("Um erro ocorreu.");
                return;
            }
        } catch (IOException ex) {
            System.out.println("Um erro ocorreu.");
            return;
        }

        System.out.println("Atualizado.");
    }


}
