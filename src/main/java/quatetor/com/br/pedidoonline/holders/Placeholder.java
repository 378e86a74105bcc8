package quatetor.com.br.pedidoonline.holders;

/**
 * Has no fields or methods beyond those of Object.
 */
public class Placeholder {

}
