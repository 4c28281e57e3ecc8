/*
 * Abstract configuration value with a name and active and required flags; newBuilder returns a
 * builder preset to not required and active.
 */
package unnamed;

public abstract class ConfigOptions {
    public static ConfigOptionsBuilder newBuilder() {

        DefaultConfigOptionsBuilder builder = new DefaultConfigOptionsBuilder();
        builder.setRequired(false);
        builder.setActive(true);
        return builder;
    }

    public abstract String getName();

    public abstract boolean isActive();

    public abstract boolean isRequired();
}
