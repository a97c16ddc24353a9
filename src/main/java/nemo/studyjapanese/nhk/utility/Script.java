/*
 * Serializable holder for one script line; each field is stored as given except the audio value.
 */
package nemo.studyjapanese.nhk.utility;

import java.io.Serializable;

public class Script implements Serializable {
    private String charja;
    private String charm;
    private String ja;
    private String rou;
    private String mean;
    private String au;
    /**
     * Package-private, so only code in this package creates instances.
     */
    Script(){}

    public String getCharja() {
        return charja;
    }

    public void setCharja(String charja) {
        this.charja = charja;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public String getJa() {
        return ja;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public String getRou() { return rou; }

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
        // Turns a name into a path: setAu("12") stores ANNA_PATH + "/au/script/12.mp3", which
        // getAu then returns, so passing an already built path nests it again.
        this.au = String.format("%s/au/script/%s.mp3",Constant.ANNA_PATH, au);
    }
}
