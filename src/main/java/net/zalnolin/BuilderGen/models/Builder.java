/*
 * Builds a version string "1.0.N-yyyyMMdd_HHmmss", prints it, and writes it as the only content of
 * version.txt. N is the number of whole days since the last config timestamp, times two, plus the
 * commit counter. Reading that counter increments it, so each successful run raises N by one even
 * within the same day.
 */
package net.zalnolin.BuilderGen.models;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.zalnolin.BuilderGen.action.BuilderGenAction;

public class Builder extends BuilderGenAction {

    public static void generateBuildWithoutInputFile() {

        System.out.println("Inicializando Building");

        BigDecimal start = null;

        try {
            // An empty or missing config file fails here, and the build ends before the counter is
            // touched.
            start = new BigDecimal(getStartDateInMilliseconds());
        } catch (IOException | NumberFormatException ex) {
            System.out.println("Um erro ocorreu!");
            return;
        }
        
        System.out.println("Recebendo data atual");

        BigDecimal now = new BigDecimal(System.currentTimeMillis());

        BigDecimal milisegundosDeDiferenca = now.subtract(start);

        BigDecimal milisegundosEmUmDia = new BigDecimal("86400000");

        // long division: the difference in milliseconds exceeds int range after about 24 days
        int dias = (int) (milisegundosDeDiferenca.longValue() / milisegundosEmUmDia.longValue());

        // Each full day counts twice. For example, 3 days and a counter of 5 give 3*2+5 = 11, so
        // the build is "1.0.11-…".
        int pesodia = 2;
        int commits = 0;

        try {
            // The counter has already advanced even if writing version.txt fails later.
            commits = getNumerosDeCommit();
        } catch (IOException ex) {
            System.out.println("Um erro ocorreu!");
            return;
        }

        System.out.println("Configurando data");

        // This stamp is taken from a new Date in the local time zone, not from the now value used
        // above.
        SimpleDateFormat dt1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dia_hora = dt1.format(new Date());

        String build = "1.0."
                        + (dias * pesodia + commits)
                        + "-"
                        + dia_hora;

        System.out.println(build);

        try {
            // Deleting and recreating the file makes the appending writer leave only the new build
            // string.
            execAndWait("rm -f " + VERSION_FILE);
            execAndWait("touch " + VERSION_FILE);
            FileWriter fw = new FileWriter(VERSION_FILE, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(build);
            bw.close();
            fw.close();
        } catch (IOException ex) {
            System.out.println("Ocorreu um erro!");
        }

    }
    
}
