package quatetor.com.br.pedidoonline.holders;

/**
 * Holds an int fixed at construction; no setter exists.
 */
public class IntHolder {

    private int value;

    public IntHolder(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
