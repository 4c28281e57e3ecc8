/*
 * Stateless Marker implementation offered as one shared INSTANCE constant.
 */
package unnamed;

public final class SingletonProvider implements Marker {

    public static final SingletonProvider INSTANCE = new SingletonProvider();
}
