/*
 * Read-only version data; toString returns the version text.
 */
package quatetor.com.br.pedidoonline.domain.vo;

public class VersaoAppVO {

    private String data;
    private int major;
    private String versao;

    public String getDate() {
        return data;
    }

    public int getMajor() {
        return major;
    }

    public String getVersao() {
        return versao;
    }

    /**
     * major widens to long for the comparison, so hasMajor(3) is true only when major equals 3.
     */
    public boolean hasMajor(long value){
        return major == value;
    }

    @Override
    public String toString() {
        return versao;
    }
}
