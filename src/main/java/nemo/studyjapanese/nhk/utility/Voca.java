/*
 * Serializable record of four strings, filled by XMLParser from kotoba entries; only the au value
 * is transformed when it is set.
 */
package nemo.studyjapanese.nhk.utility;

import java.io.Serializable;

public class Voca implements Serializable {
    private String ja;
    private String rou;
    private String mean;
    private String au;

    public String getJa() {
        return ja;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public String getRou() {
        return rou;
    }

    public void setRou(String rou) {
        this.rou = rou;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        // Stores a full path rather than the raw value: "12" becomes ANNA_PATH +
        // "/au/voca/12.mp3", which getAu then returns.
        this.au = String.format("%s/au/voca/%s.mp3", Constant.ANNA_PATH, au);
    }
}
