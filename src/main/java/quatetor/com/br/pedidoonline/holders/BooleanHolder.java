package quatetor.com.br.pedidoonline.holders;

/**
 * Holds a boolean fixed at construction; no setter exists.
 */
public class BooleanHolder {
    private boolean flag;

    public BooleanHolder(final boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
