package quatetor.com.br.pedidoonline.util;

import android.app.Activity;
import android.view.View;

import java.util.Collection;

/**
 * Static class with null, empty and state checks
 */

@SuppressWarnings("unused")
public final class Checks {

    /***********************************************************************************************
     ** Positive forms
     **********************************************************************************************/

    /**
     * Compares two int numbers
     *
     * @param number1 First integer number
     * @param number2 Second integer number
     * @return {@code true} Both numbers are equal {@code false} otherwise
     */
    public static boolean equalsInt(final int number1, final int number2) {
        return number1 == number2;
    }

    /**
     * Checks if provided {@link Activity} is still active, thus not null and not finishing
     *
     * @param activity The {@link Activity} to be checked
     * @return {@code true} if {@link Activity} not null and not finishing, {@code false} otherwise
     */
    public static boolean isActive(final Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Validates if a {@link View} object is not null
     *
     * @param view {@link View} object to validate
     * @return {@code true} {@link View} object not null, {@code false} otherwise
     */
    public static boolean isNotNullView(final View view) {
        return view != null;
    }

    /**
     * Validates if a {@link Object} is not null
     *
     * @param object {@link Object} to validate
     * @return {@code true} {@link Object} not null, {@code false} otherwise
     */
    public static boolean isNotNull(final Object object) {
        return object != null;
    }

    /**
     * Validates if a {@link String} is not null and not empty
     *
     * @param string {@link String} object
     * @return {@code true} {@link String} not null and not empty, {@code false} otherwise
     */
    public static boolean isNotBlank(final String string) {
        // Only null and "" fail; whitespace-only strings pass, although isBlank counts them as
        // blank.
        return string != null && !string.isEmpty();
    }

    /**
     * Validates if a {@link Collection} is not an empty collection
     *
     * @param collection Collection object
     * @return {@code true} Collection is not empty, {@code false} otherwise
     */
    public static boolean isNotEmptyCollection(final Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /***********************************************************************************************
     ** Negative forms
     **********************************************************************************************/

    /**
     * Checks if provided {@link Activity} is null or finishing.
     *
     * @param activity The {@link Activity} to be checked
     * @return {@code true} if {@link Activity} is null or finishing, {@code false} otherwise
     */
    public static boolean isActivityFinished(final Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Validates if a {@link View} object is null
     *
     * @param view {@link View} object to validate
     * @return {@code true} {@link View} object is null, {@code false} otherwise
     */
    public static boolean isNullView(final View view) {
        return view == null;
    }

    /**
     * Validates if a {@link Object} is null
     *
     * @param object {@link Object} to validate
     * @return {@code true} {@link Object} is null, {@code false} otherwise
     */
    public static boolean isNull(final Object object) {
        return object == null;
    }

    /**
     * Validates if a {@link String} is blank
     *
     * @param string {@link String} object
     * @return {@code true} {@link String} blank, {@code false} otherwise
     */
    public static boolean isBlank(final String string) {
        // Trims first, so "  " counts as blank; isNotBlank is not its exact negation.
        return string == null || string.trim().isEmpty();
    }

    /**
     * Validates if a {@link Collection} is an empty collection
     *
     * @param collection Collection object
     * @return {@code true} Collection is empty, {@code false} otherwise
     */
    public static boolean isEmptyCollection(final Collection<?> collection) {
        // Treats null the same as an empty collection.
        return collection == null || collection.isEmpty();
    }
}
