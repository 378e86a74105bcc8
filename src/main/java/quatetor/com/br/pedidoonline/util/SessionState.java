/*
 * Holds mutable static session values for the whole process, reset by SessionManager.logout and
 * lost when the process ends.
 */
package quatetor.com.br.pedidoonline.util;

public class SessionState {
    public static String registrationPhone;
    public static boolean loggedIn;
}
